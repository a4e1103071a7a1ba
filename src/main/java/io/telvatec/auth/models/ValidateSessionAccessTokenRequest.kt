/*
 * Serializable request body for validating a session access token, whose properties map to
 * snake_case JSON keys through SerialName.
 */
package io.telvatec.auth.models

import io.telvatec.auth.model.ServiceAttributes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload may omit any key; constraints reuse the
 * ServiceAttributes type.
 */
@Serializable
data class ValidateSessionAccessTokenRequest(
    @SerialName("app_url")
    val appUrl: String? = null,
    @SerialName("channel_id")
    val channelId: String? = null,
    @SerialName("service_attributes")
    val serviceAttributes: ServiceAttributes? = null,
    @SerialName("service_constraints")
    val serviceConstraints: ServiceAttributes? = null,
    @SerialName("user_id")
    val userId: String? = null,
)
