package obsalio.session

import kotlin.jvm.functions.Function0

/**
 * Lazy log label that always returns the fixed text "Exception".
 */
internal object ExceptionLabel : Function0<String> {
    override fun invoke() = "Exception"
}
