package io.telvatec.auth.models

import io.telvatec.auth.model.ServiceAttributes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Result of validating a service access token, with the attributes granted per service
 */
@Serializable
data class ValidateServiceAccessTokenResponse(
    @SerialName("admin") val admin: AdminServiceAttributes? = null,
    @SerialName("aud") val aud: List<String>? = null,
    @SerialName("chat") val chat: ChatServiceAttributes? = null,
    @SerialName("presence") val presence: PresenceServiceAttributes? = null,
    @SerialName("service_attributes") val serviceAttributes: ServiceAttributes? = null,
    @SerialName("url") val url: String? = null,
)
