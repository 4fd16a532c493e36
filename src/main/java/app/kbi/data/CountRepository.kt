/*
 * Asks the user API for the coin balance and maps the response into an ApiResult: success carries
 * the response data, and a failure carries an error with the response code and message.
 */
package app.kbi.data

import app.image.request.ApiClient
import app.image.request.ApiError
import app.image.request.ApiResult
import app.ui.base.DataSource
import app.util.safeApiCall as execute

/** 获取KB币数量 */
class CountRepository : DataSource {
    suspend fun fetchCount(): ApiResult<Int> {
        return execute({
            val resp = ApiClient.userApi.getKcoin()
            if (resp.isSuccess) {
                // The data can be null here, so callers such as the caching repository check for
                // null before using it.
                ApiResult.Success(resp.data)
            } else {
                ApiResult.Error(
                    ApiError(
                        resp.code,
                        resp.msg
                    )
                )
            }
        }, "")
    }
}
