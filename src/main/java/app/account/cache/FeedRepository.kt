/*
 * Fetches the product list for one type and turns the response into an ApiResult.
 */
package app.account.cache

import app.image.request.ApiClient
import app.image.request.ApiError
import app.image.request.ApiResult
import app.model.misc.ProductModel
import app.ui.base.DataSource
import app.util.safeApiCall as runWithToast

class FeedRepository: DataSource{

    /**
     * A successful response yields its data, and any other yields an Error with the response code
     * and msg; the block runs inside runWithToast along with a failure message.
     */
    suspend fun fetchItems(type: Int): ApiResult<List<ProductModel>> = runWithToast({
        val response = ApiClient.mainApi.getProductList(type)
        if (response.isSuccess()) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(ApiError(response.code, response.msg))
        }
    }, "获取失败")
}
