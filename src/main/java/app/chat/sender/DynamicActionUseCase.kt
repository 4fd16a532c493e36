/*
 * Deletes a dynamic through the repository's remote data source and reports the outcome as a
 * Resource whose success value carries the id and the caller's count.
 */
package app.chat.sender

import app.dynamic.remote.DynamicRepository2
import app.image.request.ApiResult
import app.ui.base.Resource
import app.ui.base.UseCase

class DynamicActionUseCase(private val repository: DynamicRepository2) : UseCase {

    /**
     * currentLikeCount is not changed here; it goes into the DeleteSender exactly as given.
     */
    suspend fun updateLike(dynamicId: Long, currentLikeCount: Int): Resource<DeleteSender> {
        val result = repository.getRemoteDataSource2().deleteDynamic(dynamicId)
        val sender = when (result) {
            is ApiResult.Success -> {
                Resource.success(DeleteSender(dynamicId, currentLikeCount))
            }
            is ApiResult.Error -> {
                Resource.error(result.error.msg)
            }
            else -> Resource.error("")
        }
        return sender
    }
}
