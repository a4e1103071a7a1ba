/*
 * Drives TokenManager.monitorExpiry under runTest virtual time. currentTime is read after the call
 * returns, so the tests check that the call lasts until expiry without any real waiting. They also
 * check which callbacks fire and that the output written to System.out never contains the token.
 */
import io.telvatec.Resource
import io.telvatec.Status
import io.telvatec.auth.model.TokenResponse
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import obsalio.session.TokenManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The expiry watch, under virtual time. */
class TokenManagerTest {
    private val listener = RecordingListener()

    /**
     * The expiry is in epoch seconds, as an Int.
     */
    private fun expiringIn(seconds: Long) = Resource(
        Status.SUCCESS, TokenResponse("secret-token", (System.currentTimeMillis() / 1000 + seconds).toInt())
    )

    /**
     * Drains every recorded callback without suspending and stops at the first empty receive.
     */
    private fun events() = generateSequence { listener.events.tryReceive().getOrNull() }.toList()

    @Test
    fun `expired token is reported at once`() = runTest {
        TokenManager.monitorExpiry(listener, expiringIn(-10))

        // A token that has already expired uses no virtual time.
        assertEquals(0, currentTime)
        assertEquals(listOf("onTokenExpired"), events())
    }

    @Test
    fun `short token gets only the expiry`() = runTest {
        TokenManager.monitorExpiry(listener, expiringIn(60))

        // Dividing by 1000 truncates the expiry, so up to a second less than 60 remains. For
        // example, at 1000.7 s the expiry is 1060 and 59.3 s remain.
        assertTrue(currentTime in 59_000..60_000)
        assertEquals(listOf("onTokenExpired"), events())
    }

    @Test
    fun `notices every 75 s from five minutes before expiry`() = runTest {
        TokenManager.monitorExpiry(listener, expiringIn(600))

        assertTrue(currentTime in 599_000..600_000)
        // Notices arrive at 300000 ms left and then every 75000 ms. A 60-second token gets none.
        assertEquals(listOf(300000, 225000, 150000, 75000).map { "onTokenNearingExpiry $it" } + "onTokenExpired",
            events())
    }

    @Test
    fun `the watch logs no token`() = runTest {
        val log = ByteArrayOutputStream()
        val console = System.out
        // Autoflush PrintStream catches Logger.d and Logger.w lines. Logger.e writes to
        // System.err, which is not captured here.
        System.setOut(PrintStream(log, true))
        try {
            TokenManager.monitorExpiry(listener, expiringIn(600))
            TokenManager.monitorExpiry(listener, expiringIn(-10))
        } finally {
            System.setOut(console)
        }

        assertTrue(log.toString().contains("onTokenNearingExpiry"))
        // The token value itself must not appear anywhere in the log.
        assertFalse(log.toString().contains("secret-token"))
    }
}
