package app.chat.sender

import app.dynamic.remote.DynamicRepository2
import app.image.request.ApiResult
import app.ui.base.UseCase

class KeyedUseCase(private val repository: DynamicRepository2) : UseCase {

    suspend fun fetchKeyed(id: Long, itemId: Long, size: Int): ApiResult<KeyedList> {
        // Only id and itemId go to the remote call; size is attached to the result locally.
        return when (val result = repository.remoteDataSource.fetchKeyed(id, itemId)) {
            is ApiResult.Success -> ApiResult.Success(KeyedList(result.data, size))
            is ApiResult.Error -> result
            else -> ApiResult.error()
        }
    }

}
