/*
 * Loads a tag-filtered page of DynamicModel items and wraps it in a PageState.
 */
package app.chat.sender

import app.account.cache.PageState
import app.occupation.repository.OccupationRepository
import app.ui.base.UseCase
import com.zenmelin.base.model.DynamicModel

class DynamicModelUseCase(private val repository: OccupationRepository) : UseCase {

    suspend fun fetchModel(page: Int, tag: String?, refresh: Boolean): PageState<DynamicModel> {
        val result = repository.dynamicRemoteDataSource.loadDynamicList(page, tag)
        // A null or non-numeric tag gives a null key, while a tag of "12" gives 12L.
        return PageState.fromResult(tag?.toLongOrNull(), result)
    }
}
