/*
 * Stand-in for the provisioning service, which can't be had here: not the real service, only enough
 * of it for the library to run end to end. It listens on 127.0.0.1, issues random session tokens for
 * the user tokens it was started with (POST /session_access) and random service tokens for the
 * session tokens it issued and that have not expired (POST /service_session); anything else gets 401.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import io.telvatec.auth.model.TokenRequest
import io.telvatec.auth.model.TokenResponse
import obsalio.http.JsonProvider
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ProvisioningStandIn(port: Int, private val userTokens: Set<String>) {
    /** One request as it reached the stand-in, and the answer's body. */
    data class Received(val path: String, val authorization: String?, val body: String, val answer: String)

    private val json = JsonProvider.createJson()
    private val sessions = ConcurrentHashMap<String, Long>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val received = CopyOnWriteArrayList<Received>()
    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().decodeToString()
        val path = exchange.requestURI.path
        val bearer = exchange.requestHeaders.getFirst("Authorization")
        val token = bearer?.removePrefix("Bearer ")
        val now = System.currentTimeMillis() / 1000
        val request = runCatching { json.decodeFromString<TokenRequest>(body) }.getOrNull()
        val sessionExpiry = token?.let { sessions[it] }?.takeIf { it > now }
        val response = when {
            exchange.requestMethod != "POST" || request == null -> null
            path == "/session_access" && token in userTokens -> {
                val expiresAt = now + (request.token_lifetime ?: 86400)
                TokenResponse(UUID.randomUUID().toString(), expiresAt.toInt())
                    .also { sessions[it.token] = expiresAt }
            }
            path == "/service_session" && sessionExpiry != null -> TokenResponse(
                UUID.randomUUID().toString(),
                (request.token_lifetime?.let { now + it } ?: sessionExpiry).toInt(),
                sessionExpiry.toInt()
            )
            else -> null
        }
        val (status, text) = if (response != null) 200 to json.encodeToString(response)
            else 401 to """{"error":"unauthorized","path":${json.encodeToString(path)}}"""
        received.add(Received(path, bearer, body, text))
        val bytes = text.encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

/** Arguments: the port (0: any free one), then one or more accepted user access tokens. */
fun main(args: Array<String>) {
    val standIn = ProvisioningStandIn(args[0].toInt(), args.drop(1).toSet())
    println("Provisioning stand-in listening on ${standIn.url}")
}
