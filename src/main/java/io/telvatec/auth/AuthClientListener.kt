package io.telvatec.auth

import io.telvatec.Listener

/**
 *  Listener for service authentication events, including receiving a token and token expiration warnings.
 */
public interface AuthClientListener: Listener {
    /**
     * Handle a service token. Called when a token is received.
     * @param token the service token
     * @param expiresAt - when the token expires
     */
    public fun onToken(token: String, expiresAt: Int?)

    /**
     * Received when the token is nearing expiry.
     * Can be used to renew token or take other corrective actions.
     */
    public fun onTokenNearingExpiry(duration: Int)

    /**
     * Called when the token expires. May be used to update UI or take other corrective actions.
     */
    public fun onTokenExpired()

    /**
     * Called when the token is invalid. May be used to update UI or take other corrective actions.
     */
    public fun onTokenInvalid()
}
