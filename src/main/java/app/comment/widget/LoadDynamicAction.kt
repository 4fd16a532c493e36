/*
 * Posts a comment on a dynamic through the view model's use case while a loading indicator is
 * shown, then publishes the result to postCommentLiveData. A failure is published as an error
 * Resource, and its message is also shown as a toast. The indicator is hidden after either
 * outcome.
 */
package app.comment.widget

import app.image.request.ApiResult
import app.model.misc.CommentModel
import app.ui.base.LoadingSender
import app.ui.base.Resource
import kotlinx.coroutines.Dispatchers

class LoadDynamicAction(private val viewModel: DynamicViewModel,
                         private val dynamicId: Long,
                         private val draft: CommentModel?,
                         private val content: String,
                         private val topicId: Int?) {

    suspend operator fun invoke() {
        // The indicator is shown before the request starts, so the user sees progress for its
        // whole duration.
        viewModel.loadingMsg.show(LoadingSender.showMessage(""))

        // The request itself runs on the dispatcher passed to the view model.
        val result = viewModel.withContext(Dispatchers.IO) {
            viewModel.postCommentUseCase.fetchCommentSingleSender(dynamicId, draft, content, topicId)
        }

        val desc: String?
        when (result) {
            is ApiResult.Success -> {
                viewModel.postCommentLiveData.value = Resource.success(result.data)
            }
            is ApiResult.Error -> {
                viewModel.postCommentLiveData.value = Resource.error(result.error.msg)
                desc = result.error.msg
                viewModel.toastMsg.show(desc)
            }
        }

        viewModel.loadingMsg.show(LoadingSender.hide())
    }
}
