/*
 * Holds the decoded response to a service access token request, mapping JSON keys to per-service
 * attribute objects, an audience list and a URL.
 */
package io.telvatec.auth.models

import io.telvatec.auth.model.ServiceAttributes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization treats each key as optional and a
 * missing key decodes to null instead of failing.
 */
@Serializable
data class CreateServiceAccessTokenResponse(

    @SerialName("admin")
    val admin: AdminServiceAttributes? = null,

    @SerialName("aud")
    val aud: List<String>? = null,

    @SerialName("chat")
    val chat: ChatServiceAttributes? = null,

    @SerialName("presence")
    val presence: PresenceServiceAttributes? = null,

    @SerialName("service_attributes")

    val serviceAttributes: ServiceAttributes? = null,

    @SerialName("url")
    val url: String? = null
)
