package obsalio.http

import io.ktor.client.statement.HttpResponse

/** A response whose body is decoded by [parser] on [receive]. */
class TypedResponse<T>(val response: HttpResponse, private val parser: ResponseParser<T>) {
    suspend fun receive(): T? = parser.parse(response)
}
