package io.telvatec

/**
 * A result with its [Status]; data is set on SUCCESS, message holds the failure on ERROR.
 */
data class Resource<out T>(
    val status: Status,
    val data: T? = null,
    val message: Exception? = null
)
