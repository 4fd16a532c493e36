/*
 * Loads one page of the blacklist from the remote data source and wraps it in a `PageState`, keyed
 * by the given id.
 */
package app.user.blacklist

import app.account.cache.PageState
import app.blacklist.data.UserRepository
import app.ui.base.UseCase
import com.zenmelin.base.model.UserModel

class GetUserUseCase(private val repository: UserRepository) : UseCase {

    suspend fun getUserInfo(id: Long?, position: Int) : PageState<UserModel> {
        val result = repository.remoteDataSource.fetchBlacklist(id, position)
        // The nullable id is passed on to `PageState.fromResult` together with the fetched result.
        return PageState.fromResult(id, result)
    }
}
