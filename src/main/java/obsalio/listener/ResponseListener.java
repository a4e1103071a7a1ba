/*
 * Callback that receives response headers as name-to-values lists, together with a second
 * string-to-string map.
 */
package obsalio.listener;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface ResponseListener {
    void onHeadersReceived(@NotNull Map<String, List<String>> responseHeaders, @NotNull Map<String, String> response);
}
