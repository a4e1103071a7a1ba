/*
 * Serializable chat permission flag, built only when allowCreateMessage is non-null.
 */
package io.telvatec.auth.model

import kotlinx.serialization.Serializable

@Serializable
public data class ChatServiceAttributes(
    val allow_create_message: Boolean
)
