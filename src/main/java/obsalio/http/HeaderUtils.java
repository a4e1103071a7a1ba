/*
 * Static helper that turns Ktor response headers into a plain Java map from header name to its
 * list of values.
 */
package obsalio.http;

import io.ktor.http.Headers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HeaderUtils {
    
    /**
     * Private so the class holds only static helpers and is never instantiated.
     */
    private HeaderUtils() {
        
    }

    /**
     * Copies the headers into a name-to-values map, in header iteration order.
     */
    public static final Map<String, List<String>> copyHeaders(Headers headers) {
        Map<String, List<String>> headerMap = new LinkedHashMap<>();

            for (Map.Entry<String, List<String>> entry : headers.entries()) {
                headerMap.put(entry.getKey(), entry.getValue());
            }
        return headerMap;
    }
}
