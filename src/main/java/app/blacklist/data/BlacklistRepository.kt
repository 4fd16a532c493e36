package app.blacklist.data

import app.image.request.ApiClient
import app.image.request.ApiError
import app.image.request.ApiResult
import app.image.request.Page
import app.report.model.ReportBody
import app.ui.base.DataSource
import app.util.safeApiCall
import com.zenmelin.base.model.UserModel

/**
 * Every call follows the same shape. safeApiCall wraps the request with a fallback message, and a
 * response failing isSuccess becomes an ApiError carrying the server's code and message.
 */
class BlacklistRepository : DataSource {

    /**
     * 获取黑名单
     */
    suspend fun fetchBlacklist(userId: Long?, page: Int): ApiResult<Page<UserModel>> {
        // userId acts as a paging cursor. It is null for the first page, and otherwise the id
        // parsed from the fragment's extra when loading more.
        return safeApiCall({
            val response = ApiClient.service.getBlacklist(userId, page)
            if (response.isSuccess()) ApiResult.Success(response.data) else ApiResult.Error(ApiError(response.code, response.message))
        }, "黑名单拉取失败")
    }

    /**
     * 拉黑用户
     */
    suspend fun blockUser(userId: Long): ApiResult<Any?> {
        return safeApiCall({
            val response = ApiClient.service.addToBlacklist(userId)
            if (response.isSuccess()) ApiResult.Success(response.data) else ApiResult.Error(ApiError(response.code, response.message))
        }, "拉黑失败")
    }

    /**
     * 获取用户信息
     */
    suspend fun fetchUserInfo(userId: Long): ApiResult<UserModel> {
        return safeApiCall({
            val response = ApiClient.service.getUserInfo(userId)
            if (response.isSuccess()) ApiResult.Success(response.data) else ApiResult.Error(ApiError(response.code, response.message))
        }, "用户信息获取失败")
    }

    /**
     * 取消黑名单
     */
    suspend fun cancelBlacklist(userId: Long): ApiResult<Any?> {
        return safeApiCall({
            val response = ApiClient.service.removeFromBlacklist(userId)
            if (response.isSuccess()) ApiResult.Success(response.data) else ApiResult.Error(ApiError(response.code, response.message))
        }, "取消失败")
    }

    /**
     * 查看用户
     */
    suspend fun viewUser(userId: Long): ApiResult<Any?> {
        return safeApiCall({
            // This goes to the viewWechat endpoint, not a profile fetch; fetchUserInfo covers user
            // details.
            val response = ApiClient.service.viewWechat(userId)
            if (response.isSuccess()) ApiResult.Success(response.data) else ApiResult.Error(ApiError(response.code, response.message))
        }, "查看失败")
    }

    /**
     * 举报用户
     */
    suspend fun reportUser(body: ReportBody): ApiResult<Boolean> {
        return safeApiCall({
            val response = ApiClient.service.submitProsecute(body)
            if (response.isSuccess()) ApiResult.Success(response.data) else ApiResult.Error(ApiError(response.code, response.message))
        }, "举报失败")
    }
}
