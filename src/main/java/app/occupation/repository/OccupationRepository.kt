/*
 * Holds the three remote data sources behind PostRepositoryContract and hands out one shared
 * instance, built lazily on the first getInstance call with default-constructed sources.
 */
package app.occupation.repository

import app.dynamic.remote.DynamicRepository
import app.reward.usecase.GetRewardListUseCase
import app.reward.remote.RewardListService
import app.ui.base.PostRepositoryContract

class OccupationRepository(
    val dynamicRemoteDataSource: DynamicRepository,
    val remoteDataSource: GetRewardListUseCase,
    val rewardItemRemoteDataSource: RewardListService
) : PostRepositoryContract {

    companion object {
        @Volatile
        private var INSTANCE: OccupationRepository? = null

        fun getInstance(): OccupationRepository {
            // The volatile read skips the lock once an instance exists, and the second check
            // inside synchronized stops two threads that both saw null from building two
            // instances.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: OccupationRepository(
                    DynamicRepository(),
                    GetRewardListUseCase(),
                    RewardListService()
                ).also { INSTANCE = it }
            }
        }
    }
}
