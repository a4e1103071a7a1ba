package io.telvatec.logger

/**
 * Tagged log lines; the message is built only when it is written.
 */
object Logger {
    fun d(tag: String, message: () -> String) = println("D/$tag: ${message()}")

    fun w(tag: String, message: () -> String) = println("W/$tag: ${message()}")

    fun e(tag: String, message: () -> String) = System.err.println("E/$tag: ${message()}")

    fun e(tag: String, throwable: Throwable, message: () -> String) =
        System.err.println("E/$tag: ${message()}: $throwable")
}
