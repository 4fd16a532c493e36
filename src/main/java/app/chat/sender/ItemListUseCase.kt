package app.chat.sender

import app.dynamic.remote.DynamicRepository2
import app.image.request.ApiResult
import app.ui.base.UseCase

class ItemListUseCase(private val repository: DynamicRepository2) : UseCase {

    suspend fun fetchItems(id: Long, page: Int): ApiResult<DynamicList> {
        // Success is rewrapped with id and page; errors pass through unchanged, anything else
        // becomes a generic error.
        return when (val result = repository.fetchItems()) {
            is ApiResult.Success -> ApiResult.Success(DynamicList(id, page, result.data))
            is ApiResult.Error -> result
            else -> ApiResult.error()
        }
    }

}
