package app.reward.usecase

import app.account.cache.PageState
import app.model.misc.RewardModel
import app.occupation.repository.OccupationRepository

class RewardListUseCase(
    private val repository: OccupationRepository,
) {

    suspend fun loadRewardList(
        lastId: Long?,
        page: Int
    ): PageState<RewardModel> {
        val result = repository.rewardItemRemoteDataSource.fetchRewardList(lastId, page)
        // The lastId is passed along with the result, including when it is null.
        return PageState.fromResult(lastId, result)
    }
}
