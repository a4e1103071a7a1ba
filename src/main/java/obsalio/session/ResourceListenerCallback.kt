/*
 * Forwards a token Resource to an AuthClientListener: success gives the token and its expiry,
 * error gives only its message text, and other statuses are dropped.
 */
package obsalio.session

import io.telvatec.Resource
import io.telvatec.Status
import io.telvatec.auth.AuthClientListener
import io.telvatec.auth.model.TokenResponse

internal class ResourceListenerCallback(
    private val listener : AuthClientListener
) : suspend (Resource<TokenResponse>) -> Unit {
    override suspend operator fun invoke(
        resource : Resource<TokenResponse>
    ) {
        when (resource.status) {
            // Requires data on SUCCESS; the !! throws if it is absent.
            Status.SUCCESS ->
                listener.onToken (resource.data!!.token, resource.data.token_expires_at)
            Status.ERROR ->
                listener.onError (null,null, resource.message?.message)
            else ->
                Unit
        }
    }
}
