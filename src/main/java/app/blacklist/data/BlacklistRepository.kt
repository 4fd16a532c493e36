/*
 * Wraps the user-related remote calls (blacklist paging, blocking, unblocking, user info, viewing
 * a user and reporting) as suspend functions that each return an ApiResult. Every method runs its
 * request inside safeApiCall together with a message string. It then maps the response the same
 * way: a successful response becomes Success carrying response.data, and any other response
 * becomes Error built from the response's code and msg. The class keeps no state, so its methods
 * can be called in any order.
 */
package app.blacklist.data

import app.image.request.ApiClient
import app.image.request.ApiError
import app.image.request.ApiResult
import app.image.request.Page
import app.report.model.ReportBody
import app.ui.base.DataSource
import app.util.safeApiCall
import com.zenmelin.base.model.UserModel

class BlacklistRepository : DataSource {

    /**
     * 获取黑名单
     */
    suspend fun fetchBlacklist(userId: Long?, page: Int): ApiResult<Page<UserModel>> {
        // userId may be null and is handed to getBlacklist unchanged along with the page number.
        return safeApiCall({
            val response = ApiClient.userApi.getBlacklist(userId, page)
            if (response.isSuccess()) ApiResult.Success(response.data) else ApiResult.Error(ApiError(response.code, response.msg))
        }, "黑名单拉取失败")
    }

    /**
     * 拉黑用户
     */
    suspend fun blockUser(userId: Long): ApiResult<Any?> {
        return safeApiCall({
            val response = ApiClient.userApi.addToBlacklist(userId)
            if (response.isSuccess()) ApiResult.Success(response.data) else ApiResult.Error(ApiError(response.code, response.msg))
        }, "拉黑失败")
    }

    /**
     * 获取用户信息
     */
    suspend fun fetchUserInfo(userId: Long): ApiResult<UserModel> {
        return safeApiCall({
            val response = ApiClient.userApi.getUserInfo(userId)
            if (response.isSuccess()) ApiResult.Success(response.data) else ApiResult.Error(ApiError(response.code, response.msg))
        }, "用户信息获取失败")
    }

    /**
     * 取消黑名单
     */
    suspend fun cancelBlacklist(userId: Long): ApiResult<Any?> {
        return safeApiCall({
            val response = ApiClient.userApi.removeFromBlacklist(userId)
            if (response.isSuccess()) ApiResult.Success(response.data) else ApiResult.Error(ApiError(response.code, response.msg))
        }, "取消失败")
    }

    /**
     * 查看用户
     */
    suspend fun viewUser(userId: Long): ApiResult<Any?> {
        return safeApiCall({
            // Viewing a user is backed by userApi.viewWechat, and its payload is left untyped as
            // Any?.
            val response = ApiClient.userApi.viewWechat(userId)
            if (response.isSuccess()) ApiResult.Success(response.data) else ApiResult.Error(ApiError(response.code, response.msg))
        }, "查看失败")
    }

    /**
     * 举报用户
     */
    suspend fun reportUser(body: ReportBody): ApiResult<Boolean> {
        return safeApiCall({
            // The caller's ReportBody is sent as is through submitProsecute, and the Boolean
            // inside Success is the response's data field.
            val response = ApiClient.userApi.submitProsecute(body)
            if (response.isSuccess()) ApiResult.Success(response.data) else ApiResult.Error(ApiError(response.code, response.msg))
        }, "举报失败")
    }
}
