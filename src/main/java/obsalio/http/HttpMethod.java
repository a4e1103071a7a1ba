/*
 * Enumerates seven HTTP request methods as constants.
 */
package obsalio.http;

public enum HttpMethod {

    GET,

    DELETE,

    HEAD,

    OPTIONS,

    PATCH,

    POST,

    PUT;

}
