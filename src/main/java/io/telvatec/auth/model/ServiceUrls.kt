/*
 * Serializable optional chat and presence URL strings, each null when omitted during decoding.
 */
package io.telvatec.auth.model

import kotlinx.serialization.Serializable

@Serializable
data class ServiceUrls(
    val chat: String? = null,
    val presence: String? = null,
)
