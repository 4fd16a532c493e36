/*
 * Performs a remote operation on an item and wraps the outcome in a Resource, passing the caller's
 * code through on success.
 */
package app.chat.sender

import app.dynamic.remote.DynamicRepository2
import app.image.request.ApiResult
import app.ui.base.Resource
import app.ui.base.UseCase

class ActionCheckUseCase(private val repository: DynamicRepository2) : UseCase {

    suspend fun checkAction(itemId: Long, code: Int): Resource<ScreenSender> {
        // The success payload is dropped; any result that is neither Success nor Error throws.
        return when (val result = repository.getRemoteDataSource2().performOperation(itemId)) {
            is ApiResult.Success -> Resource.success(ScreenSender(true, code))
            is ApiResult.Error -> Resource.error(result.error.msg)
            else -> throw NoWhenBranchMatchedException()
        }
    }

}
