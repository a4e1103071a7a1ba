/*
 * Hands out a kotlinx.serialization Json instance, delegating its construction to JsonFactory.
 */
package obsalio.http;

import kotlinx.serialization.json.Json;

import org.jetbrains.annotations.NotNull;

public final class JsonProvider {

    @NotNull
    public static Json createJson() {
        return JsonFactory.create();
    }
}
