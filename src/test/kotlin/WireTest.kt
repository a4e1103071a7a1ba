/*
 * Checks the wire types with the Json from JsonProvider: snake_case keys on encode, and nulls for
 * missing keys on decode. It also checks that HeaderUtils.copyHeaders groups a repeated header's
 * values in order and keeps the order in which headers first appear.
 */
import io.ktor.http.headers
import io.telvatec.auth.model.ChatServiceAttributes
import io.telvatec.auth.model.ServiceAttributes
import io.telvatec.auth.model.TokenRequest
import io.telvatec.auth.model.TokenResponse
import io.telvatec.auth.models.CreateServiceAccessTokenRequest
import obsalio.http.HeaderUtils
import obsalio.http.JsonProvider
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class WireTest {
    private val json = JsonProvider.createJson()

    @Test
    fun `wire types use snake case keys and decode absent keys as null`() {
        // A null channel_id is written out as null. In services, only the chat part given here
        // appears.
        assertEquals(
            """{"user_id":"u","channel_id":null,"token_lifetime":60,"services":{"chat":{"allow_create_message":true}}}""",
            json.encodeToString(TokenRequest("u", null, 60, ServiceAttributes(ChatServiceAttributes(true))))
        )
        // Only token is present, so every other field must decode to its default.
        assertEquals(TokenResponse("t"), json.decodeFromString<TokenResponse>("""{"token":"t"}"""))
        val request = json.decodeFromString<CreateServiceAccessTokenRequest>(
            """{"channel_id":"c","service_attributes":{"chat":{"allow_create_message":false}}}"""
        )
        assertEquals(CreateServiceAccessTokenRequest(channelId = "c",
            serviceAttributes = ServiceAttributes(ChatServiceAttributes(false))), request)
    }

    @Test
    fun `copyHeaders returns the headers in their order`() {
        val copied = HeaderUtils.copyHeaders(headers {
            append("X-B", "1")
            append("Accept", "a")
            append("X-B", "2")
        })

        // X-B comes first with both its values, because it appeared before Accept.
        assertEquals(listOf("X-B" to listOf("1", "2"), "Accept" to listOf("a")), copied.toList())
    }
}
