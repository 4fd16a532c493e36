package app.reward.remote

import app.image.request.ApiClient
import app.image.request.ApiError
import app.image.request.ApiResult
import app.image.request.Page
import app.model.misc.RewardModel
import app.ui.base.DataSource
import app.util.ToastUtil

class RewardListService: DataSource {

    /**
     * A response without success becomes a Failure carrying the server's code and msg. The call
     * runs inside ToastUtil.toastSuspend with the given failure text.
     */
    suspend fun fetchRewardList(
        occupationId: Long?,
        page: Int
    ): ApiResult<Page<RewardModel>> = ToastUtil.toastSuspend({
        val response = ApiClient.retrofitOcc.getRewardList(occupationId, page)
        if (response.isSuccess()) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Failure(ApiError(code = response.code, msg = response.msg))
        }
    }, "打赏列表获取失败")
}
