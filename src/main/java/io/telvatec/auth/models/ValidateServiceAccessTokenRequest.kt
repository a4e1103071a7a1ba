package io.telvatec.auth.models

import io.telvatec.auth.model.ServiceAttributes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// MARK: - Validate Service Access Token

@Serializable
data class ValidateServiceAccessTokenRequest(
    @SerialName("app_url") val appUrl: String? = null,
    @SerialName("channel_id") val channelId: String? = null,
    @SerialName("service_attributes") val serviceAttributes: ServiceAttributes? = null,
    @SerialName("service_constraints") val serviceConstraints: ServiceAttributes? = null,
    @SerialName("user_id") val userId: String? = null
)
