/*
 * Serializable reply for session access token validation, holding audiences, a URL and per-service
 * attribute objects.
 */
package io.telvatec.auth.models

import io.telvatec.auth.model.ServiceAttributes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so missing JSON keys decode to null; service_attributes is the only
 * renamed key.
 */
@Serializable
data class ValidateSessionAccessTokenResponse(
    val admin: AdminServiceAttributes? = null,
    val aud: List<String>? = null,
    val chat: ChatServiceAttributes? = null,
    val presence: PresenceServiceAttributes? = null,
    @SerialName("service_attributes") val serviceAttributes: ServiceAttributes? = null,
    val url: String? = null,
)
