package app.comment.widget

import app.ui.base.Resource
import app.image.request.ApiResult
import kotlinx.coroutines.Dispatchers

suspend fun DynamicViewModel.loadComment(postId: Long, type: Int) {
    val result = withContext(Dispatchers.IO) { praiseUseCase.checkStatus(postId = postId, type = type) }
    // The toast is shown before the error is posted, and praiseResult is not wrapped in
    // ConsumedEvent.
    when (result) {
        is ApiResult.Success -> praiseResult.value = Resource.success(data = result.data)
        is ApiResult.Error -> {
            toastMsg2.show(result.error.message)
            praiseResult.value = Resource.error(result.error.message)
        }
        else -> {}
    }
}
