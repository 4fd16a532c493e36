/*
 * Loads dynamics from the repository and, on success, wraps them with the caller's id and page in
 * a RewardListSender.
 */
package app.chat.sender

import app.dynamic.remote.DynamicRepository2
import app.image.request.ApiResult
import app.ui.base.UseCase

class ItemListUseCase(private val repository: DynamicRepository2) : UseCase {

    suspend fun fetchItems(id: Long, page: Int): ApiResult<RewardListSender> {
        // Other result types map to ApiResult.defaultError.
        return when (val result = repository.fetchDynamics()) {
            is ApiResult.Success -> ApiResult.Success(RewardListSender(id, page, result.data))
            is ApiResult.Error -> result
            else -> ApiResult.defaultError
        }
    }

}
