/*
 * Serializable data holder with five nullable fields under snake_case JSON keys; each defaults to
 * null, so any key may be absent when decoding.
 */
package io.telvatec.auth.models

import io.telvatec.auth.model.ServiceAttributes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * service_attributes and service_constraints share the ServiceAttributes type.
 */
@Serializable
data class CreateServiceAccessTokenRequest(
    @SerialName("app_url") val appUrl: String? = null,
    @SerialName("channel_id") val channelId: String? = null,
    @SerialName("service_attributes") val serviceAttributes: ServiceAttributes? = null,
    @SerialName("service_constraints") val serviceConstraints: ServiceAttributes? = null,
    @SerialName("user_id") val userId: String? = null
)
