/*
 * Sends a reward for an item remotely and pairs the returned data with the caller's size in a
 * PostRewardSender.
 */
package app.chat.sender

import app.dynamic.remote.DynamicRepository2
import app.image.request.ApiResult
import app.ui.base.UseCase

class KeyedUseCase(private val repository: DynamicRepository2) : UseCase {

    suspend fun fetchKeyed(id: Long, itemId: Long, size: Int): ApiResult<PostRewardSender> {
        // Errors pass through unchanged; any other result becomes ApiResult.defaultError.
        return when (val result = repository.getRemoteDataSource2().rewardDynamic(id, itemId)) {
            is ApiResult.Success -> ApiResult.Success(PostRewardSender(result.data, size))
            is ApiResult.Error -> result
            else -> ApiResult.defaultError
        }
    }

}
