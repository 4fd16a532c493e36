package app.comment.widget

import app.ui.base.Resource
import app.image.request.ApiResult
import kotlinx.coroutines.Dispatchers

suspend fun DynamicViewModel.loadComment(postId: Long, type: Int) {
    val result = withContext(Dispatchers.IO) { praiseUseCase.checkStatus(postId, type) }
    // The toast is shown before the error is posted, and praiseLiveData is not wrapped in
    // ConsumedEvent.
    when (result) {
        is ApiResult.Success -> praiseLiveData.value = Resource.success(data = result.data)
        is ApiResult.Error -> {
            toastMsg.show(result.error.msg)
            praiseLiveData.value = Resource.error(result.error.msg)
        }
        else -> {}
    }
}
