package obsalio.session

/**
 * The token is held but never put in the message.
 */
internal class EvictionLogMessage(private val token: String) : () -> String {

    // The token value itself is kept out of the log.
    override fun invoke() = "Evicting and canceling timer for token : ***"
}
