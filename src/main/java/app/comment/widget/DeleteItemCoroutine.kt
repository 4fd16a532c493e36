/*
 * Shows a loading message, runs the delete use case, hides the message, toasts any error, then
 * posts the result wrapped in ConsumedEvent and sets the deletion flags.
 */
package app.comment.widget

import app.ui.base.LoadingSender
import app.event.ConsumedEvent

private const val DELETE_MESSAGE = "正在删除..."

suspend fun DynamicViewModel.deleteItem(contentId: Long, type: Int) {
    loadingMsg.show(LoadingSender.showMessage(DELETE_MESSAGE))
    val result = withContext { deleteDynamicUseCase.updateLike(contentId, type) }
    loadingMsg.show(LoadingSender.hide())
    if (result.isError()) {
        toastMsg.show(result.message ?: "动态删除失败")
    }
    dynamicListLiveData.value = ConsumedEvent(result)
    isDeleted = true
    isDeleteEventPending = true
    isDeleted = true
}
