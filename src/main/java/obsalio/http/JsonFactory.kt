package obsalio.http

import kotlinx.serialization.json.Json

/** Builds the Json used for the provisioning service's bodies. */
object JsonFactory {
    @JvmStatic
    fun create(): Json = Json { ignoreUnknownKeys = true }
}
