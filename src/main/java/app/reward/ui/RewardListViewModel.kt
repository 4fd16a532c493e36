/*
 * Holds the reward list as LiveData. getRewardList loads a page through RewardListUseCase in a
 * coroutine and sets the resulting PageState on rewardList, which the fragment observes.
 */
package app.reward.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.cache.PageState
import app.model.misc.RewardModel
import app.occupation.repository.OccupationRepository
import app.reward.usecase.RewardListUseCase
import app.ui.base.BaseViewModel

class RewardListViewModel constructor(private val repository: OccupationRepository) : BaseViewModel() {
    private val getRewardListUseCase: RewardListUseCase by lazy {
        RewardListUseCase(repository)
    }

    private val mRewardList = MutableLiveData<PageState<RewardModel>>()
    val rewardList: LiveData<PageState<RewardModel>> = mRewardList

    fun getRewardList(id: String?, page: Int) {
        // A null or empty id means there is no lastId. Any other id must be numeric, or toLong
        // throws NumberFormatException.
        val lastId = if (id.isNullOrEmpty()) null else id.toLong()

        launch {
            val result = withContext {
                getRewardListUseCase.loadRewardList(lastId,page)
            }
            mRewardList.value = result
        }
    }
}
