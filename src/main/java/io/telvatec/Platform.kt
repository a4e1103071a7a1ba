package io.telvatec

/**
 * Clock access for the expiry watch.
 */
object Platform {
    /** The given epoch time in ms less now, in ms. */
    fun getDifferenceInMilliSeconds(epochMillis: Long): Long = epochMillis - System.currentTimeMillis()
}
