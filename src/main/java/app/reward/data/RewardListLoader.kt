/*
 * Fetches a page of users from the repository's remote data source by page and lastId, and wraps
 * that result in a PageState through fromResult.
 */
package app.reward.data

import app.account.cache.PageState
import app.occupation.repository.OccupationRepository
import app.ui.base.UseCase
import com.zenmelin.base.model.UserModel

class RewardListLoader(private val repository: OccupationRepository): UseCase {

    suspend fun loadRewardList(page: Int, lastId: Long?, refresh: Boolean): PageState<UserModel> {
        val ret  = repository.remoteDataSource.getRewardList(page, lastId)
        return PageState.fromResult(lastId, ret)
    }

}
