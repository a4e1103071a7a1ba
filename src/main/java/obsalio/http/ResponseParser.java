/*
 * Java view of a Kotlin suspend parser that turns a Ktor HttpResponse into a T.
 */
package obsalio.http;

import io.ktor.client.statement.HttpResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ResponseParser<T> {
    @Nullable
    Object parse(@NotNull HttpResponse httpResponse, @NotNull Continuation<? super T> continuation);
}
