/*
 * Fetches one page of DynamicModel items for a user, selected by an optional key and a type, and
 * wraps the repository result in a PageState together with that key.
 */
package app.chat.sender

import app.account.cache.PageState
import app.dynamic.remote.DynamicRepository2
import app.ui.base.UseCase
import com.zenmelin.base.model.DynamicModel

class DynamicModelByKeyUseCase(private val repository: DynamicRepository2) : UseCase {

    suspend fun fetchByKey(uid: Long, key: Long?, type: Int): PageState<DynamicModel> {
        val result =
            repository.getRemoteDataSource2().fetchDynamicPage(uid, key, type)
        return PageState.fromResult(key, result)
    }
}
