/*
 * Wraps remote API calls for notifications and chat pushes into ApiResult values. Each suspend
 * method runs its request inside safeApiCall along with a fixed failure text, then maps a
 * successful response to ApiResult.Success carrying response.data, and any other response to
 * ApiResult.Error built from the response code and msg. The methods share no state and can be
 * called in any order.
 */
package app.chat.send.repo

import app.util.safeApiCall
import app.image.request.ApiClient
import app.image.request.ApiError
import app.image.request.ApiResult
import app.image.request.Page
import app.ui.base.DataSource
import com.zenmelin.base.model.NotificationModel
import com.zenmelin.base.model.SimpleUser

class MessageRemoteDataSource : DataSource {

    // 获取通知列表
    suspend fun fetchNotifications(
        lastId: Long?,
        pageSize: Int
    ): ApiResult<Page<NotificationModel>> {
        return safeApiCall(
            {
                // lastId is forwarded unchanged, null included, so which page comes back depends
                // entirely on what the caller supplies.
                val response = ApiClient.appApi.getMessages(lastId, pageSize)
                if (response.isSuccess()) {
                    ApiResult.Success(response.data)
                } else {
                    // Server-side failures carry the response's own code and msg, not the text
                    // given as safeApiCall's second argument.
                    ApiResult.Error(ApiError(response.code, response.msg))
                }
            },
            "通知列表获取失败"
        )
    }

    suspend fun markAsRead(id: Long): ApiResult<Boolean> {
        return safeApiCall(
            {
                val response = ApiClient.userApi.hasChat(id)
                if (response.isSuccess()) {
                    ApiResult.Success(response.data)
                } else {
                    ApiResult.Error(ApiError(response.code, response.msg))
                }
            },
            "获取失败"
        )
    }

    // 检查是否有新的消息通知
    suspend fun hasNewMessage(): ApiResult<Boolean> {
        return safeApiCall(
            {
                val response = ApiClient.userApi.hasNewMessage()
                if (response.isSuccess()) {
                    ApiResult.Success(response.data)
                } else {
                    ApiResult.Error(ApiError(response.code, response.msg))
                }
            },
            "新消息获取失败"
        )
    }

    // 发送推送通知
    suspend fun pushNotification(user: SimpleUser, jsonString: String?): ApiResult<Any?> {
        return safeApiCall(
            {
                // Only the user's id reaches the API, and jsonString is passed through even when
                // it is null.
                val response = ApiClient.appApi.pushChatNotify(user.id, jsonString)
                if (response.isSuccess()) {
                    ApiResult.Success(response.data)
                } else {
                    ApiResult.Error(ApiError(response.code, response.msg))
                }
            },
            "推送通知发送失败"
        )
    }
}
