package io.telvatec

/**
 * Base listener: receives the failure of a request.
 */
public interface Listener {
    /**
     * Called when a request fails.
     * @param code - the error code, or null
     * @param error - the error name, or null
     * @param message - the failure's message
     */
    public fun onError(code: Int?, error: String?, message: String?)
}
