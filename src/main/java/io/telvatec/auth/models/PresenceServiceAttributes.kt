/*
 * Holds presence settings as a serializable record whose fields are all nullable and default to
 * null when their JSON keys are absent.
 */
package io.telvatec.auth.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The base field nests another instance of this same type, so attributes can chain to any depth.
 */
@Serializable
data class PresenceServiceAttributes(
    @SerialName("allow_set_presence")
    val allowSetPresence: Boolean? = null,
    @SerialName("base")
    val base: PresenceServiceAttributes? = null,
    @SerialName("presence_session_id")
    val presenceSessionId: String? = null,
)
