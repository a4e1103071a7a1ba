/*
 * Records each AuthClientListener callback as a text line in an unlimited channel. trySend never
 * fails for lack of room, and callbacks never block. next waits at most 5 s and throws
 * TimeoutCancellationException if nothing arrives.
 */
import io.telvatec.auth.AuthClientListener
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeout

/** Records each callback as a line, in order, for tests to await. */
class RecordingListener : AuthClientListener {
    val events = Channel<String>(Channel.UNLIMITED)

    override fun onToken(token: String, expiresAt: Int?) { events.trySend("onToken $token $expiresAt") }
    override fun onTokenNearingExpiry(duration: Int) { events.trySend("onTokenNearingExpiry $duration") }
    override fun onTokenExpired() { events.trySend("onTokenExpired") }
    override fun onTokenInvalid() { events.trySend("onTokenInvalid") }
    override fun onError(code: Int?, error: String?, message: String?) { events.trySend("onError $code $error $message") }

    suspend fun next(): String = withTimeout(5000) { events.receive() }
}
