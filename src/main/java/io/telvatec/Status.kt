package io.telvatec

/**
 * State of a [Resource]: still loading, finished with data, or failed.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
