/*
 * Sends requests to the provisioning service over one CIO HttpClient per instance. The client
 * serializes bodies as JSON. send turns a RequestSpec into a request: POST when the method is
 * null, and headers and query parameters copied as given.
 */
package obsalio.client

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.appendPathSegments
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import obsalio.http.JsonProvider
import obsalio.http.RequestSpec

/**
 * Sends JSON requests to the provisioning service at [baseUrl]; a non-2xx answer throws.
 */
class ProvisioningClient(private val baseUrl: String) {
    private val client = HttpClient(CIO) {
        // Any non-2xx answer throws instead of returning. A 401, for example, becomes a
        // ClientRequestException, as AuthClientCoreTest checks.
        expectSuccess = true
        install(ContentNegotiation) {
            json(JsonProvider.createJson())
        }
    }

    suspend fun send(requestSpec: RequestSpec, body: Any?, pathSegments: List<Any>): HttpResponse =
        client.request {
            method = io.ktor.http.HttpMethod.parse(requestSpec.method?.name ?: "POST")
            url {
                takeFrom(baseUrl.trimEnd('/') + requestSpec.path)
                // Each segment is converted with toString and goes after the spec path.
                appendPathSegments(pathSegments.map { it.toString() })
            }
            requestSpec.headers.forEach { (name, value) -> header(name, value) }
            requestSpec.queryParameters.forEach { (name, value) -> parameter(name, value) }
            // When body is null, no body is set.
            if (body != null) setBody(body)
        }
}
