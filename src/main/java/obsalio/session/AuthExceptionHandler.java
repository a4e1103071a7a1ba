/*
 * Coroutine context element that receives uncaught coroutine exceptions and logs them under the
 * AuthClient tag.
 */
package obsalio.session;

import io.telvatec.logger.Logger;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public final class AuthExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    
    public AuthExceptionHandler() {
        // Registering under CoroutineExceptionHandler.Key lets coroutines find this element as the
        // context's exception handler.
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public final void handleException(@NotNull CoroutineContext coroutineContext, @NotNull Throwable throwable) {
        Logger.INSTANCE.e("AuthClient", throwable, ExceptionLabel.INSTANCE);
    }
}
