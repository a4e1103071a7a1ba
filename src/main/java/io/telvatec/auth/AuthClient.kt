package io.telvatec.auth

import obsalio.session.TokenManager
import io.telvatec.Resource
import io.telvatec.auth.model.ChatServiceAttributes
import io.telvatec.auth.model.PresenceServiceAttributes
import io.telvatec.auth.model.ServiceAttributes
import io.telvatec.auth.model.TokenResponse
import kotlinx.coroutines.flow.Flow

/**
 *  Client for issuing service tokens.
 */
object AuthClient {
    /**
     * Create a client token used for authentication.
     * @param token the user access token
     * @param tokenLifetime - requested token lifetime, 86400 when null
     * @param isSAT - indicates if a SAT is requested
     * @param userId - the id of the user or null
     * @param channelId - the id of the channel or null
     * @param allowPublishAudio - not used
     * @param allowSetPresence - indicates if setting presence for the user is allowed
     * @param allowCreateMessage - indicates if creating a chat Message for the user is allowed
     * @param listener - optional listener to receive token events
     * @param provisioningServiceUrl - the service url for token provisioning
     * @return a Flow which will respond with a Resource<TokenResponse> response of the token.
     */
    public fun createServiceToken(
        token: String,
        tokenLifetime: Int?,
        isSAT: Boolean,
        userId: String?,
        channelId: String?,
        allowPublishAudio: Boolean?,
        allowSetPresence: Boolean?,
        allowCreateMessage: Boolean?,
        listener: AuthClientListener?,
        provisioningServiceUrl: String
    ): Flow<Resource<TokenResponse>> {
        // A null flag leaves its attribute object null, so an unset permission stays distinct from
        // an explicit false.
        val chatAtt =
            if (allowCreateMessage != null) ChatServiceAttributes(allowCreateMessage) else null
        val presenceAtt =
            if (allowSetPresence != null) PresenceServiceAttributes(allowSetPresence) else null
        // ServiceAttributes is always built, even when both parts are null.
        val serviceAtt =
            ServiceAttributes(chatAtt, presenceAtt)
        // allowPublishAudio is not passed on. A null tokenLifetime is replaced by 86400 before
        // monitoring starts.
        return TokenManager.startMonitoring(
            token,
            tokenLifetime ?: 86400,
            isSAT,
            userId,
            channelId,
            serviceAtt,
            listener,
            provisioningServiceUrl
        )
    }

    /** Stop monitoring of the given token. */
    public fun clear(token: String) {
        // Pass the same token string that was given to createServiceToken.
        TokenManager.stopMonitoring(token)
    }
}
