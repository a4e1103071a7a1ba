package obsalio.http

import io.ktor.client.statement.HttpResponse
import io.ktor.util.reflect.TypeInfo

/** Reads a response body as the type described by [typeInfo]. */
class TypeInfoHolder<T : Any>(private val typeInfo: TypeInfo) : ResponseParser<T> {
    override suspend fun parse(response: HttpResponse): T {
        // T must match the type in typeInfo, because this cast cannot check the generic argument.
        return response.call.body(typeInfo) as T
    }
}
