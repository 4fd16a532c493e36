/*
 * Fetches reward items on the IO dispatcher, then posts success or error to rewardLiveData as a
 * Resource wrapped in ConsumedEvent, and toasts any error message.
 */
package app.comment.widget

import app.ui.base.Resource
import app.event.ConsumedEvent
import app.image.request.ApiResult
import kotlinx.coroutines.Dispatchers

suspend fun DynamicViewModel.loadItem(contentId: Long, uuid: Int) {
    val result = withContext(Dispatchers.IO) { listRewardItemsUseCase.fetchItems(contentId, uuid)}
    // Results other than Success or Error leave rewardLiveData unchanged.
    when (result) {
        is ApiResult.Success -> rewardLiveData.value = (ConsumedEvent(Resource.success(data = result.data)))
        is ApiResult.Error -> {
            // The error is posted before the toast, the reverse of loadComment.
            rewardLiveData.value = ConsumedEvent(Resource.error(result.error.msg))
            toastMsg.show(result.error.msg)
        }
        else -> {}
    }
}
