/*
 * Posts a comment on an item, either at the top level or as a reply to an existing comment, and
 * wraps the created comment in a CommentSingleSender list entry. The repository result picks the
 * path: success builds a top-level or a child entry, an error is passed through unchanged, and any
 * other result becomes a default ApiError.
 */
package app.chat.sender

import app.dynamic.remote.ChildCommentItem
import app.dynamic.remote.DynamicRepository2
import app.dynamic.remote.TopCommentItem
import app.image.request.ApiError
import app.image.request.ApiResult
import app.model.misc.CommentModel
import app.ui.base.UseCase

class ItemDetailUseCase(private val repository: DynamicRepository2) : UseCase {

    suspend fun fetchCommentSingleSender(
        itemId: Long,
        item: CommentModel?,
        name: String,
        depth: Int?
    ): ApiResult<CommentSingleSender> {
        return when (val result = repository.getRemoteDataSource2().addComment(itemId, item, name)) {
            is ApiResult.Success -> {
                // No parent comment means a top-level post tagged with kind 0; a null payload
                // throws TypeCastException instead of returning a result.
                if (item == null) {
                    ApiResult.Success(
                        CommentSingleSender(
                            itemId,
                            0,
                            if (result.data != null) TopCommentItem(result.data) else throw TypeCastException(
                                "null cannot be cast to non-null type com.chad.library.adapter.base.entity.MultiItemEntity"
                            ),
                            depth
                        )
                    )
                } else {
                    // Replies are tagged with kind 1 and nested at depth, which falls back to 0
                    // when depth is null.
                    ApiResult.Success(
                        CommentSingleSender(
                            itemId,
                            1,
                            if (result.data != null) ChildCommentItem(
                                depth ?: 0,
                                result.data,
                                true
                            ) else throw TypeCastException(
                                "null cannot be cast to non-null type com.chad.library.adapter.base.entity.MultiItemEntity"
                            ),
                            depth
                        )
                    )
                }
            }
            is ApiResult.Error -> result
            else -> ApiResult.Error(ApiError())
        }
    }
}
