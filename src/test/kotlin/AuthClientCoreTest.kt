/*
 * Calls AuthClientCore directly against a ProvisioningStandIn on a free port. It checks that each
 * call returns a Resource and does not throw: a session token, then a service token made from it,
 * a refused authorization, and a server that is no longer listening.
 */
import io.ktor.client.plugins.ClientRequestException
import io.telvatec.Status
import io.telvatec.auth.model.ServiceAttributes
import io.telvatec.auth.model.TokenRequest
import kotlinx.coroutines.runBlocking
import obsalio.session.AuthClientCore
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import stubs.ProvisioningStandIn

class AuthClientCoreTest {
    /**
     * A lifetime of 120 seconds, so the session token should expire about 120 s after now.
     */
    private val request = TokenRequest("u1", "c1", 120, ServiceAttributes())

    @Test
    fun `provisioning calls return a resource and never throw`() = runBlocking {
        val service = ProvisioningStandIn(0, setOf("user-1"))
        val core = AuthClientCore(service.url)
        // Seconds, the same unit and clock the server uses for expiries.
        val now = System.currentTimeMillis() / 1000

        val session = core.createSessionAuthToken(request, hashMapOf("Authorization" to "Bearer user-1"))
        assertEquals(Status.SUCCESS, session.status)
        // The tolerance covers the second boundary falling between this clock read and the
        // server's.
        assertTrue(session.data!!.token_expires_at!! - now in 119..121)

        val service2 = core.createServiceAccessToken(request, hashMapOf("Authorization" to "Bearer ${session.data!!.token}"))
        assertEquals(Status.SUCCESS, service2.status)
        // The server copies the session token's expiry into session_access_token_exp.
        assertEquals(session.data!!.token_expires_at, service2.data!!.session_access_token_exp)

        // A user token was never issued as a session token, so the service step answers 401.
        val refused = core.createServiceAccessToken(request, hashMapOf("Authorization" to "Bearer user-1"))
        assertEquals(Status.ERROR, refused.status)
        assertNull(refused.data)
        assertTrue(refused.message is ClientRequestException)

        // No service listening at all is an error too.
        service.stop()
        // With the server stopped, the connection itself fails, and the result must still be an
        // ERROR resource.
        assertEquals(Status.ERROR, core.createSessionAuthToken(request, hashMapOf()).status)
    }
}
