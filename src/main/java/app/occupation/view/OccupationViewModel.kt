/*
 * Loads one page of users on the IO dispatcher and publishes the resulting PageState through
 * LiveData that the list fragment observes. The loader wraps the injected repository and is
 * created lazily on the first load.
 */
package app.occupation.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.cache.PageState
import app.occupation.repository.OccupationRepository
import app.reward.data.RewardListLoader
import app.ui.base.BaseViewModel
import com.zenmelin.base.model.UserModel
import kotlinx.coroutines.Dispatchers

class OccupationViewModel(
    private val repository: OccupationRepository
) : BaseViewModel() {

    private val getOccupationListUseCase by lazy { RewardListLoader(repository) }

    /**
     * The backing field stays private and mutable so only this class sets values. occupations
     * exposes the same object as read-only LiveData.
     */
    private val occupationsLiveData = MutableLiveData<PageState<UserModel>>()
    val occupations: LiveData<PageState<UserModel>> = occupationsLiveData

    fun loadOccupations(page: Int, pageId: Long?) {
        launch {
            val result = withContext(Dispatchers.IO) {
                getOccupationListUseCase.loadRewardList(page, pageId, false)
            }
            // The value is set after withContext returns, not inside it, because
            // LiveData.setValue throws when called off the main thread.
            occupationsLiveData.value = result
        }
    }
}
