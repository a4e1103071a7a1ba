/*
 * Runs the token flow once from the command line. It asks AuthClient for a service token, prints
 * every listener callback and the first non-loading result, and on success waits for the expiry
 * callback before clearing the token.
 */
package example

import io.telvatec.Status
import io.telvatec.auth.AuthClient
import io.telvatec.auth.AuthClientListener
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/** Arguments: the provisioning service URL, a user access token, a token lifetime in seconds. */
fun main(args: Array<String>) = runBlocking {
    // Array destructuring needs at least three arguments and throws ArrayIndexOutOfBoundsException
    // with fewer.
    val (url, userToken, lifetime) = args
    val expired = CompletableDeferred<Unit>()
    val listener = object : AuthClientListener {
        override fun onToken(token: String, expiresAt: Int?) = println("onToken: $token, expires at $expiresAt")
        override fun onTokenNearingExpiry(duration: Int) = println("onTokenNearingExpiry: $duration ms left")
        // Completing the deferred releases the wait in the success branch below.
        override fun onTokenExpired() = println("onTokenExpired").also { expired.complete(Unit) }
        override fun onTokenInvalid() = println("onTokenInvalid")
        override fun onError(code: Int?, error: String?, message: String?) = println("onError: $message")
    }
    val flow = AuthClient.createServiceToken(
        userToken, lifetime.toInt(), false, "user-1", "channel-1", null, true, true, listener, url
    )
    // Skips LOADING results and takes the first SUCCESS or ERROR.
    val result = flow.first { it.status != Status.LOADING }
    println("Result: $result")
    // The limit allows five seconds beyond the lifetime, for example 65000 ms for a lifetime of
    // 60. A null from the timeout is ignored.
    if (result.status == Status.SUCCESS) withTimeoutOrNull((lifetime.toLong() + 5) * 1000) { expired.await() }
    // Runs whether or not the expiry arrived.
    AuthClient.clear(userToken)
}
