package app.comment.widget

import app.ui.base.Resource
import app.event2.ConsumedEvent
import app.image.request.ApiResult
import kotlinx.coroutines.Dispatchers

suspend fun DynamicViewModel.loadItem(contentId: Long, uuid: Int) {
    val result = withContext(Dispatchers.IO) { listRewardItemsUseCase.fetchItems(contentId = contentId, uuid = uuid)}
    // Results other than Success or Error leave rewardResult unchanged.
    when (result) {
        is ApiResult.Success -> rewardResult.value = (ConsumedEvent(Resource.success(data = result.data)))
        is ApiResult.Error -> {
            rewardResult.value = ConsumedEvent(Resource.error(result.error.message))
            toastMsg2.show(result.error.message)
        }
        else -> {}
    }
}
