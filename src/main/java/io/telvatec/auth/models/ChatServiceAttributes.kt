/*
 * Decodes a nullable allow_create_message flag and an optional nested base of the same type;
 * absent keys become null.
 */
package io.telvatec.auth.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatServiceAttributes(
    @SerialName("allow_create_message")
    val allowCreateMessage: Boolean? = null,

    @SerialName("base")
    val base: ChatServiceAttributes? = null
)
