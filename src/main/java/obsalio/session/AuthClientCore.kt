package obsalio.session

import obsalio.client.ProvisioningClient
import obsalio.http.RequestSpec
import obsalio.http.TypeInfoHolder
import obsalio.http.TypedResponse
import io.telvatec.Resource
import io.telvatec.Status
import io.telvatec.auth.model.TokenRequest
import io.telvatec.auth.model.TokenResponse
import io.ktor.util.reflect.typeInfo

/**
 * Core implementation class for handling authentication operations.
 *
 * This class provides methods for creating session authentication tokens and service access tokens.
 * It sends requests to a ProvisioningService using the provided ProvisioningClient and handles different
 * types of responses from the service.
 *
 * @property httpClient The ProvisioningClient with the base URL (ProvisioningService URL).
 */
class AuthClientCore(provisioningServiceUrl: String) {
    private val httpClient = ProvisioningClient(provisioningServiceUrl)
    private fun defaultHeaders(): MutableMap<String, String> = TokenManager.defaultHeaders().toMutableMap()
    /**
     * Initiates a session access request to the ProvisioningService.
     *
     * @param client The ProvisioningClient used to send the request.
     * @param request The TokenRequest object containing the request data.
     * @param additionalHeaders Additional headers to be included in the request; the default headers are added to it.
     * @return The TypedResponse containing the response from the service.
     */
    suspend fun requestSessionAccess(
        client: ProvisioningClient,
        request: TokenRequest?,
        additionalHeaders: HashMap<String, String>
    ): TypedResponse<TokenResponse> {
        // No path parameters are substituted into "/session_access", so an empty list is passed.
        val pathSegments = emptyList<Any>()
        // This mutates the caller's map; defaults overwrite any caller-supplied Content-Type or
        // Accept, and repeated calls leave the same entries.
        additionalHeaders.putAll(defaultHeaders())

        val requestSpec =
            RequestSpec("/session_access", additionalHeaders, mutableMapOf(), null)

        val response = client.send(
            requestSpec,
            request,
            pathSegments
        )
        // The body is not decoded here; the TokenResponse type info is carried so receive() can
        // decode it later.
        return TypedResponse(response, TypeInfoHolder(typeInfo<TokenResponse>()))
    }

    /**
     * Initiates a service session request to the ProvisioningService.
     *
     * @param client The ProvisioningClient used to send the request.
     * @param request The TokenRequest object containing the request data.
     * @param additionalHeaders Additional headers to be included in the request; the default headers are added to it.
     * @return The TypedResponse containing the response from the service.
     */
    suspend fun requestServiceSession(
        client: ProvisioningClient,
        request: TokenRequest?,
        additionalHeaders: HashMap<String, String>
    ): TypedResponse<TokenResponse> {
        val pathSegments = emptyList<Any>()
        // Same caller-map mutation as requestSessionAccess; defaults win over caller values for
        // these two keys.
        additionalHeaders.putAll(defaultHeaders())

        val requestSpec =
            RequestSpec("/service_session", additionalHeaders, mutableMapOf(), null)

        val response = client.send(
            requestSpec,
            request,
            pathSegments
        )
        // Decoding is deferred to receive(), using the TokenResponse type info.
        return TypedResponse(response, TypeInfoHolder(typeInfo<TokenResponse>()))
    }

    /**
     * Creates a session authorization token by sending a session access request to the ProvisioningService.
     *
     * @param request The TokenRequest object containing the request data.
     * @param additionalHeaders Additional headers to be included in the request.
     * @return A Resource instance containing the TokenResponse or an error.
     */
    suspend fun createSessionAuthToken(
        request: TokenRequest,
        additionalHeaders: HashMap<String, String>
    ): Resource<TokenResponse> {
        // Any exception from sending or decoding becomes an ERROR Resource, so callers never see
        // it thrown.
        try {
            // Defaults are also added inside requestSessionAccess; putting the same keys twice
            // leaves the map unchanged.
            additionalHeaders.putAll(defaultHeaders())
            val response = requestSessionAccess(httpClient, request, additionalHeaders)
            // The body is received once only to log whether it arrived; the returned data comes
            // from a second receive() call.
            val responseBody = response.receive()
            // Only presence is logged, never the token.
            println("AuthClientCore: createSessionAuthToken: result received: ${responseBody != null}")
            return Resource(status = Status.SUCCESS, data = response.receive())
        } catch (exception: Exception) {
            // Data is null on failure, and the exception is kept for the listener's message.
            return Resource(Status.ERROR, null, exception)
        }
    }

    /**
     * Creates a service access token by sending a service session request to the ProvisioningService.
     *
     * @param request The TokenRequest object containing the request data.
     * @param additionalHeaders Additional headers to be included in the request.
     * @return A Resource instance containing the TokenResponse or an error.
     */
    suspend fun createServiceAccessToken(
        request: TokenRequest,
        additionalHeaders: HashMap<String, String>
    ): Resource<TokenResponse> {
        try {
            // Repeats the defaults requestServiceSession adds; harmless because keys collide.
            additionalHeaders.putAll(defaultHeaders())
            val response = requestServiceSession(httpClient, request, additionalHeaders)
            // As in createSessionAuthToken, this receive() serves only the log line.
            val responseBody = response.receive()
            println("AuthClientCore: createServiceAccessToken: result received: ${responseBody != null}")
            return Resource(status = Status.SUCCESS, data = response.receive())
        } catch (exception: Exception) {
            // Failures become an ERROR Resource with null data.
            return Resource(Status.ERROR, null, exception)
        }
    }
}
