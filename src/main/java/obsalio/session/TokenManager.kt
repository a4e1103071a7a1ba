/*
 * Tracks provisioned access tokens: startMonitoring builds a client and a state flow that starts
 * at LOADING. It launches an AccessTokenFlow block under a fresh SupervisorJob and, when a
 * listener is given, forwards each flow value to it. That SupervisorJob is stored in jobs under
 * the token string, so stopMonitoring with the same token cancels both coroutines. monitorExpiry
 * turns a successful TokenResponse into a timed series of listener calls that ends in
 * onTokenExpired, and calls onTokenInvalid otherwise.
 */
package obsalio.session

import io.telvatec.Platform
import io.telvatec.Resource
import io.telvatec.Status
import io.telvatec.auth.AuthClientListener
import io.telvatec.auth.model.ServiceAttributes
import io.telvatec.auth.model.TokenResponse
import io.telvatec.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

object TokenManager {

    private const val TAG = "AuthClient"

    private val exceptionHandler = AuthExceptionHandler()
    /**
     * Maps each monitored token string to the parent job of its coroutines; an entry exists from
     * startMonitoring until stopMonitoring.
     */
    private val jobs = hashMapOf<String, Job>()

    /** The JSON headers sent with each provisioning request. */
    fun defaultHeaders(): Map<String, String> = mapOf(
        "Content-Type" to "application/json",
        "Accept" to "application/json"
    )

    suspend fun monitorExpiry(
        listener: AuthClientListener?, resource: Resource<TokenResponse>
    ) {
        // Token is available.
        if (resource.status == Status.SUCCESS && resource.data?.token != null) {
            val expirationTime = resource.data?.token_expires_at!!.toLong()
            // token_expires_at is taken as epoch seconds, so it is scaled to milliseconds before
            // the difference is computed.
            var timeLeft =
                Platform.getDifferenceInMilliSeconds(expirationTime * 1000)
            Logger.d(TAG) { "expirationTime ${resource.data!!.token_expires_at} | timeLeft $timeLeft" }

            if (timeLeft < 0) {
                Logger.w(TAG) { "onTokenExpired $this ***" }
                listener?.onTokenExpired()
                return
            }

            // Below 75 s no nearing-expiry call is made, and the code falls through to wait out
            // the rest.
            if (timeLeft < 75000) {
                Logger.w(TAG) { "Token life is very short. Please update with a new token in  | timeLeft : $timeLeft seconds" }
            } else {
                //Trigger onTokenNearingExpiry notification 5 min before expiry.
                if (timeLeft > 300000) {//5 min
                    // Example: with 400000 ms left it waits 100000 ms, then notifies at 300000,
                    // 225000, 150000 and 75000, leaving 0 for the final delay.
                    delay(timeLeft - 300000)
                    timeLeft = 300000//5 min
                }

                // Repeat onTokenNearingExpiry every 75 s while at least 75 s remain.
                while (timeLeft >= 75000) {
                    Logger.w(TAG) { "onTokenNearingExpiry $this *** |  | timeLeft : $timeLeft" }
                    listener?.onTokenNearingExpiry(timeLeft.toInt())
                    delay(75000)
                    timeLeft -= 75000
                }
            }

            // Wait out the remaining time, then trigger onTokenExpired notification.
            delay(timeLeft)
            Logger.w(TAG) { "onTokenExpired $this ***" }
            listener?.onTokenExpired()
        } else {
            // Reached for any non-success status or a null token.
            Logger.e(TAG) { "onTokenInvalid $this ${resource.data?.token?.let { "***" }}" }
            listener?.onTokenInvalid()
        }
    }

    fun startMonitoring(
        token: String,
        durationSeconds: Int,
        isSession: Boolean,
        userId: String?,
        channelId: String?,
        serviceAttributes: ServiceAttributes,
        listener: AuthClientListener?,
        provisioningServiceUrl: String
    ): MutableStateFlow<Resource<TokenResponse>> {
        // Create the client
        val client = AuthClientCore(provisioningServiceUrl)
        val flow: MutableStateFlow<Resource<TokenResponse>> =
            MutableStateFlow(Resource(Status.LOADING))
        // Parent of both coroutines below, so stopMonitoring cancels the forwarding with the flow.
        val parent = SupervisorJob()
        listener?.let {
            // Forward flow updates to the listener
            flow.onEach(
                ResourceListenerCallback(listener)
            ).launchIn(CoroutineScope(Dispatchers.Default + parent))
        }
        Logger.d(TAG, ServiceAccessLogMessage(token, isSession, userId, channelId))

        // Only this coroutine gets exceptionHandler; the forwarding coroutine runs under the
        // parent without it.
        CoroutineScope(Dispatchers.Default + exceptionHandler + parent).launch(
            block = AccessTokenFlow(isSession, userId, channelId, durationSeconds, serviceAttributes,
                client, flow, token, listener)
        )
        // A repeated token replaces the stored parent without cancelling the earlier one.
        jobs[token] = parent

        return flow
    }

    fun stopMonitoring(token: String) {
        Logger.d(TAG, EvictionLogMessage(token))
        // An unknown token only logs; removal follows cancellation, so the entry is gone either
        // way.
        val job = jobs[token]
        job?.let {
            if (!it.isCancelled) it.cancel()
        }
        jobs.remove(token)
    }

}
