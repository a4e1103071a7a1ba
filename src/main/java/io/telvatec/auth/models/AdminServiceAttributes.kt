/*
 * Decodes a nullable allow_get_topics flag and an optional nested base of the same type; absent
 * keys become null.
 */
package io.telvatec.auth.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdminServiceAttributes(
    @SerialName("allow_get_topics")
    val allowGetTopics: Boolean? = null,

    @SerialName("base")
    val base: AdminServiceAttributes? = null
)
