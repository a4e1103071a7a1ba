/*
 * Runs AuthClient.createServiceToken end to end against ProvisioningStandIn, which accepts three
 * user tokens. The tests check which requests reach the service, in what order and with which
 * authorization and body, what result the flow yields, and which callbacks RecordingListener gets.
 * Each test method gets a new server and listener, and @AfterEach stops the server.
 */
import io.telvatec.Status
import io.telvatec.auth.AuthClient
import io.telvatec.auth.model.ServiceAttributes
import io.telvatec.auth.model.TokenRequest
import io.telvatec.auth.model.TokenResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import obsalio.http.JsonProvider
import obsalio.session.AuthClientCore
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import stubs.ProvisioningStandIn

class AuthClientTest {
    private val json = JsonProvider.createJson()
    /**
     * Port 0 lets the system pick a free port, and url reads the port actually bound.
     */
    private val service = ProvisioningStandIn(0, setOf("user-1", "user-2", "user-3"))
    private val listener = RecordingListener()

    @AfterEach
    fun stop() = service.stop()

    /**
     * Fixes the user "u1", channel "c1" and the other arguments, and varies only token, lifetime,
     * the isSAT flag and the chat flag.
     */
    private fun start(token: String, lifetime: Int?, isSAT: Boolean, chat: Boolean?) =
        AuthClient.createServiceToken(token, lifetime, isSAT, "u1", "c1", null, true, chat, listener, service.url)

    private suspend fun createServiceToken(token: String, lifetime: Int?, isSAT: Boolean, chat: Boolean?) =
        start(token, lifetime, isSAT, chat).first { it.status != Status.LOADING }

    /**
     * Parses the JSON body of the index-th request the server received.
     */
    private fun sent(index: Int) = json.parseToJsonElement(service.received[index].body).jsonObject

    @Test
    fun `user token gives a service token through a session token`() = runBlocking {
        val result = createServiceToken("user-1", null, false, null)

        assertEquals(Status.SUCCESS, result.status)
        val issued = result.data!!
        // The returned data encodes to exactly the body of the second answer, so the service token
        // reaches the caller unchanged.
        assertEquals(json.encodeToString(issued), service.received[1].answer)
        assertEquals("onToken ${issued.token} ${issued.token_expires_at}", listener.next())
        // A user token takes two steps, in this order.
        assertEquals(listOf("/session_access", "/service_session"), service.received.map { it.path })
        assertEquals("Bearer user-1", service.received[0].authorization)
        val session = json.decodeFromString<TokenResponse>(service.received[0].answer)
        // The second step is authorized with the session token from the first answer, not with the
        // user token.
        assertEquals("Bearer ${session.token}", service.received[1].authorization)
        val body = sent(1)
        // A null lifetime reaches the service step as "86400".
        assertEquals(listOf("u1", "c1", "86400"),
            listOf("user_id", "channel_id", "token_lifetime").map { body[it]!!.jsonPrimitive.content })
        // The null chat flag leaves its part out; presence is sent.
        val services = body["services"]!!.jsonObject
        assertEquals("true", services["presence"]!!.jsonObject["allow_set_presence"]!!.jsonPrimitive.content)
        assertTrue(services["chat"] == null || services["chat"] == JsonNull)
    }

    @Test
    fun `session access token skips the session step and sends no lifetime`() = runBlocking {
        // Gets a session token for user-2 directly. The record is then cleared, so index 0 is the
        // service step.
        val sessionToken = AuthClientCore(service.url).createSessionAuthToken(
            TokenRequest("u1", "c1", 600, ServiceAttributes()), hashMapOf("Authorization" to "Bearer user-2")
        ).data!!.token
        service.received.clear()

        val result = createServiceToken(sessionToken, 60, true, false)

        assertEquals(Status.SUCCESS, result.status)
        assertEquals(listOf("/service_session"), service.received.map { it.path })
        assertEquals("Bearer $sessionToken", service.received[0].authorization)
        // Although a lifetime of 60 is passed, token_lifetime is sent as null. The server then
        // gives the service token the session token's expiry.
        assertEquals(JsonNull, sent(0)["token_lifetime"])
    }

    @Test
    fun `refused token ends in an error at the step that failed`() = runBlocking {
        // A failed session step stops there: one request, onError, no onTokenInvalid.
        val session = createServiceToken("refused", 60, false, true)
        assertEquals(Status.ERROR, session.status)
        assertEquals(1, service.received.size)
        // onError carries null code and error, and the exception's message.
        assertEquals("onError null null ${session.message!!.message}", listener.next())
        assertTrue(session.message!!.message!!.contains("401"))

        // A failed service step: onError and onTokenInvalid.
        val serviceStep = createServiceToken("not-a-session-token", 60, true, true)
        assertEquals(Status.ERROR, serviceStep.status)
        // Compared as a set, so the test does not depend on the order of the two callbacks.
        assertEquals(setOf("onError null null ${serviceStep.message!!.message}", "onTokenInvalid"),
            setOf(listener.next(), listener.next()))
        // No callbacks beyond those checked above.
        assertTrue(listener.events.isEmpty)
    }

    @Test
    fun `cleared token gets no expiry callback`() = runBlocking {
        // The cast exposes subscriptionCount. The lifetime is 2 seconds.
        val flow = start("user-3", 2, false, true) as MutableStateFlow
        assertEquals(Status.SUCCESS, flow.first { it.status != Status.LOADING }.status)
        assertTrue(listener.next().startsWith("onToken "))
        AuthClient.clear("user-3")

        // Real time longer than the 2-second lifetime, so an expiry callback would have arrived by
        // now.
        delay(3000)

        assertTrue(listener.events.isEmpty)
        // Nothing is left forwarding the flow to the listener.
        assertEquals(0, flow.subscriptionCount.value)
    }
}
