package obsalio.session

import kotlin.jvm.functions.Function0

/**
 * The token and endpoint are passed in, but the token is never printed.
 */
internal class ServiceAccessLogMessage(
    private val token    : String,
    private val isSAT    : Boolean,
    private val endpoint : String?,
    private val detail   : String?
) : Function0<String> {

    // The token value itself is kept out of the log.
    override fun invoke() = "createServiceAccessTokenInternal | token : *** | isSAT : $isSAT | $endpoint | $detail"
}
