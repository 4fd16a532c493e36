/*
 * Calls the remote data source's markAsRead for a user id and converts the ApiResult into a
 * Resource. A success carries the returned Boolean, and an error carries the error message, false
 * and the error code.
 */
package app.chat.send.vm

import app.chat.send.repo.NotificationRepository
import app.image.request.ApiResult
import app.ui.base.Resource

class FriendStatusUseCase(private val repository: NotificationRepository) {

    suspend fun checkFriendStatus(userId: Long): Resource<Boolean> {
        return when (val result = repository.remoteDataSource.markAsRead(userId)) {
            is ApiResult.Success -> Resource.success(result.data)
            is ApiResult.Error -> Resource.error(result.error.msg, false, result.error.code)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
