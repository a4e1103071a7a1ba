/*
 * Carries a token with optional expiry values and service URLs.
 */
package io.telvatec.auth.model

import kotlinx.serialization.Serializable

/**
 * Fields defaulting to null may be absent when decoding.
 */
@Serializable
data class TokenResponse(
    val token: String,
    val token_expires_at: Int? = null,
    val session_access_token_exp: Int? = null,
    val urls: ServiceUrls? = null,
)
