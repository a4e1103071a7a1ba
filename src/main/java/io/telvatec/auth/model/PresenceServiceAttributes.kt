/*
 * Serializable presence permission flag, built only when allowSetPresence is non-null.
 */
package io.telvatec.auth.model

import kotlinx.serialization.Serializable

@Serializable
public data class PresenceServiceAttributes(
    val allow_set_presence: Boolean
)
