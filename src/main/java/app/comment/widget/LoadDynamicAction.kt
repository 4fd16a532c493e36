package app.comment.widget

import app.image.request.ApiResult
import app.model.misc.CommentModel
import app.ui.base.LoadingSender
import app.ui.base.Resource
import k.a.q0

class LoadDynamicAction(private val viewModel: DynamicViewModel,
                         private val dynamicId: Long,
                         private val draft: CommentModel,
                         private val content: String,
                         private val topicId: Int?) {

    suspend operator fun invoke() {
        viewModel.loadingMsg2.send(LoadingSender.create(""))

        // The request itself runs on the dispatcher passed to the view model.
        val result = viewModel.withContext(q0.b) {
            viewModel.postCommentUseCase.fetchItemDetail(dynamicId, draft, content, topicId)
        }

        val desc: String?
        when (result) {
            is ApiResult.Success -> {
                viewModel.postCommentResult.value = Resource.idle(result.data)
            }
            is ApiResult.Error -> {
                viewModel.postCommentResult.value = Resource.error(result.error.msg)
                desc = result.error.msg
                viewModel.toastMsg2.send(desc)
            }
        }

        viewModel.loadingMsg2.send(LoadingSender.create())
    }
}
