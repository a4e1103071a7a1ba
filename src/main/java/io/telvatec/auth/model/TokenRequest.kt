/*
 * Holds a token request's fields for kotlinx serialization.
 */
package io.telvatec.auth.model

import kotlinx.serialization.Serializable

/**
 * Every field but services may be null.
 */
@Serializable
data class TokenRequest(
    val user_id: String?,
    val channel_id: String?,
    val token_lifetime: Int?,
    val services: ServiceAttributes
)
