package app.reward.usecase2

import app.account.cache.PageState
import app.model.misc.RewardModel
import app.occupation.repository.OccupationRepository

class RewardListUseCase(
    private val repository: OccupationRepository,
) {

    suspend fun loadRewardList(
        occupationId: Long?,
        page: Int
    ): PageState<RewardModel> {
        val result = repository.rewardItemRemoteDataSource.fetchRewardList(occupationId, page)
        // The occupationId is passed along with the result, including when it is null.
        return PageState.fromResult(occupationId, result)
    }
}
