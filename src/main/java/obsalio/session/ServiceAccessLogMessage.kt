package obsalio.session

/**
 * The token and ids are passed in, but the token is never printed.
 */
internal class ServiceAccessLogMessage(
    private val token     : String,
    private val isSAT     : Boolean,
    private val userId    : String?,
    private val channelId : String?
) : () -> String {

    // The token value itself is kept out of the log.
    override fun invoke() = "createServiceAccessTokenInternal | token : *** | isSAT : $isSAT | $userId | $channelId"
}
