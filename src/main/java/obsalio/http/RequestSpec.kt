package obsalio.http

/**
 * What to send: the path under the base URL, headers, query parameters and the method (null: POST).
 */
class RequestSpec(
    val path: String,
    val headers: Map<String, String>,
    val queryParameters: Map<String, String>,
    val method: HttpMethod?
)
