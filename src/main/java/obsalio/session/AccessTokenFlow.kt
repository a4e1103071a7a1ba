/*
 * Gets a service access token in one or two calls to AuthClientCore. Unless isSession marks
 * stsToken as already being a session token, it first exchanges stsToken for one through
 * createSessionAuthToken, and that token then authorizes createServiceAccessToken. The outcome is
 * emitted on stateFlow, and the response goes to TokenManager.monitorExpiry.
 */
package obsalio.session

import io.telvatec.Resource
import io.telvatec.Status
import io.telvatec.auth.AuthClientListener
import io.telvatec.auth.model.ServiceAttributes
import io.telvatec.auth.model.TokenRequest
import io.telvatec.auth.model.TokenResponse
import io.telvatec.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

internal class AccessTokenFlow(
    private val isSession         : Boolean,
    private val userId            : String?,
    private val channelId         : String?,
    private val durationSeconds   : Int,
    private val attributes        : ServiceAttributes,
    private val client            : AuthClientCore,
    private val stateFlow         : MutableStateFlow<Resource<TokenResponse>>,
    private val stsToken          : String,
    private val listener          : AuthClientListener?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val sessionToken = when {
            isSession ->
                stsToken

            else -> { // createSessionAuthToken
                val request = TokenRequest(
                    user_id        = userId,
                    channel_id     = channelId,
                    token_lifetime = durationSeconds,
                    services       = attributes)
                val headers = HashMap<String, String>().apply {
                    put("Authorization", "Bearer $stsToken")
                    putAll(TokenManager.defaultHeaders())
                }
                // createSessionAuthToken adds the default headers again and catches exceptions
                // into an ERROR Resource, so a failure arrives as a status, not a throw.
                val sessionResult = client.createSessionAuthToken(request, headers)
                // A failed exchange emits its own error and stops here.
                if (sessionResult.status != Status.SUCCESS) {
                    stateFlow.emit(sessionResult)
                    return
                }
                sessionResult.data?.token
            }
        }

        // Only the exchange path sends a lifetime: with isSession true the service request carries
        // a null token_lifetime, while otherwise both requests carry durationSeconds.
        val serviceDuration = when {
            isSession -> null
            else -> durationSeconds
        }

        val request = TokenRequest(
            user_id        = userId,
            channel_id     = channelId,
            token_lifetime = serviceDuration,
            services       = attributes)
        val headers = HashMap<String, String>().apply {
            // sessionToken is stsToken itself in session mode, else the token returned by the
            // exchange.
            put("Authorization", "Bearer $sessionToken")
            putAll(TokenManager.defaultHeaders())
        }
        val response = client.createServiceAccessToken(request, headers)
        Logger.d("AuthClient") {
            "createServiceAccessTokenInternal | status : ${response.status} | ${response.message} | token : ${if (response.data?.token != null) "***" else null}"
        }
        stateFlow.emit(response)
        // Runs after the emit for any status createServiceAccessToken returns, success or error;
        // only the early return above skips it.
        TokenManager.monitorExpiry(listener, response)
    }
}
