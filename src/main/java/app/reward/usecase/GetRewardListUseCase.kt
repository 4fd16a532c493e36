/*
 * Requests one page of users through ApiClient.appApi.getNewIdentify inside safeApiCall and
 * converts the response into an ApiResult.
 */
package app.reward.usecase

import app.image.request.ApiClient
import app.image.request.ApiError
import app.image.request.ApiResult
import app.image.request.Page
import app.ui.base.DataSource
import app.util.safeApiCall
import com.zenmelin.base.model.UserModel

class GetRewardListUseCase: DataSource {
    suspend fun getRewardList(page: Int, lastId: Long?): ApiResult<Page<UserModel>> {
        // Failures come back as ApiResult.Error. "列表获取失败" is the message handed to
        // safeApiCall.
        return safeApiCall({
            val response = ApiClient.appApi.getNewIdentify(page, lastId)
            // On success response.data is wrapped. Otherwise the server's code and msg are carried
            // unchanged in an ApiError rather than thrown.
            if (response.isSuccess()) {
                ApiResult.Success(response.data)
            } else {
                ApiResult.Error(ApiError(response.code, response.msg))
            }
        }, "列表获取失败")
    }
}
