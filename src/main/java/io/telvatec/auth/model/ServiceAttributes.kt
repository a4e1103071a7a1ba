/*
 * Serializable pair of optional chat and presence attributes, each defaulting to null when
 * omitted.
 */
package io.telvatec.auth.model

import kotlinx.serialization.Serializable

@Serializable
data class ServiceAttributes(
    val chat: ChatServiceAttributes? = null,
    val presence: PresenceServiceAttributes? = null,
)
