/*
 * Sends a like for a dynamic and pairs the returned flag with the caller's like count in a
 * PraiseSender.
 */
package app.chat.sender

import app.dynamic.remote.DynamicRepository2
import app.image.request.ApiResult
import app.ui.base.UseCase

class DynamicStatusUseCase(private val repository: DynamicRepository2) : UseCase {

    suspend fun checkStatus(
        dynamicId: Long,
        likeCount: Int
    ): ApiResult<PraiseSender> {
        val result = repository.getRemoteDataSource2().likeDynamic(dynamicId)
        val sender = when (result) {
            is ApiResult.Success -> {
                // A null flag from the server is treated as false, and errors pass through as they
                // are.
                ApiResult.Success(PraiseSender(result.data ?: false, likeCount))
            }
            is ApiResult.Error -> {
                result
            }
        }
        return sender
    }
}
