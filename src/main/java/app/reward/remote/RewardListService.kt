package app.reward.remote

import app.image.request.ApiClient
import app.image.request.ApiError
import app.image.request.ApiResult
import app.image.request.Page
import app.model.misc.RewardModel
import app.ui.base.DataSource
import app.util.safeApiCall

class RewardListService: DataSource {

    /**
     * A response without success becomes an Error carrying the server's code and msg. The call
     * runs inside safeApiCall with the given failure text.
     */
    suspend fun fetchRewardList(
        lastId: Long?,
        page: Int
    ): ApiResult<Page<RewardModel>> = safeApiCall({
        val response = ApiClient.appApi.getRewardList(lastId, page)
        if (response.isSuccess()) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(ApiError(code = response.code, msg = response.msg))
        }
    }, "打赏列表获取失败")
}
