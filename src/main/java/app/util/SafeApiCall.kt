package app.util

import app.image.request.ApiError
import app.image.request.ApiResult

/**
 * Runs a server call; an exception on the way (no network, bad body ...) becomes an
 * ApiResult.Error carrying errorMessage.
 */
suspend fun <T> safeApiCall(call: suspend () -> ApiResult<T>, errorMessage: String): ApiResult<T> {
    return try {
        call()
    } catch (e: Exception) {
        ApiResult.Error(ApiError(msg = errorMessage, exception = e))
    }
}
