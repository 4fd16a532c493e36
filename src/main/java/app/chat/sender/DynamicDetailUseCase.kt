/*
 * Loads one dynamic's detail from the remote data source and turns the ApiResult into a Resource
 * for the caller.
 */
package app.chat.sender

import app.dynamic.remote.DynamicRepository2
import app.image.request.ApiResult
import app.ui.base.Resource
import app.ui.base.UseCase
import com.zenmelin.base.model.DynamicModel

class DynamicDetailUseCase(private val repository: DynamicRepository2) : UseCase {

    suspend fun loadDetail(dynamicId: Long): Resource<DynamicModel> {
        val result = repository.getRemoteDataSource2().loadDynamicDetail(dynamicId)
        return when (result) {
            is ApiResult.Success -> {
                Resource.success(result.data)
            }
            is ApiResult.Error -> {
                // The error Resource carries the server message and explicitly no DynamicModel.
                Resource.error(result.error.msg, null)
            }
        }
    }
}
