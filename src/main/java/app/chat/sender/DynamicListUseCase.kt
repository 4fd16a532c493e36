/*
 * Loads a page of comments for a dynamic and wraps it in a CommentListSender. A null parentId
 * selects top-level comments, which are paged by cursor. A non-null parentId selects the replies
 * under that comment, and those are returned without a next cursor.
 */
package app.chat.sender

import app.dynamic.remote.ChildCommentItem
import app.dynamic.remote.DynamicRepository2
import app.dynamic.remote.TopCommentItem
import app.image.request.ApiError
import app.image.request.ApiResult
import app.ui.base.UseCase

class DynamicListUseCase(private val repository: DynamicRepository2) : UseCase {

    suspend fun loadList(
        dynamicId: Long,
        parentId: Long?,
        type: Int,
        cursor: String?,
        commentCount: Int
    ): ApiResult<CommentListSender> {
        val result = repository.getRemoteDataSource2().loadComments(dynamicId, parentId, type, cursor)
        return when (result) {
            is ApiResult.Success -> {
                val page = result.data
                // The sender tags top-level lists with type 0 and replies with type 1.
                if (parentId == null) {
                    val dataList = page?.items?.map { TopCommentItem(it) }
                    // The first page (no cursor) replaces the list; later pages are appended.
                    val refresh = cursor == null
                    // A next value of 0 means there is no further page.
                    val nextCursor = if (page == null || page.next == 0) null else page.next.toString()
                    val sender = CommentListSender(dynamicId, parentId, 0, dataList, commentCount, refresh, nextCursor)
                    ApiResult.Success(sender)
                } else {
                    // Each reply's last flag is true only for the final index. With 3 items, n - 1
                    // is 2, so only index 2 gets true.
                    val n = page?.items?.size ?: 0
                    val dataList = page?.items?.mapIndexed { i, detail ->
                        ChildCommentItem(commentCount, detail, i >= n - 1)
                    }
                    // If the page or its items are null, dataList is null here, as in the
                    // top-level branch, and replies never ask for a refresh.
                    val sender = CommentListSender(dynamicId, parentId, 1, dataList, commentCount, false, null)
                    ApiResult.Success(sender)
                }
            }
            is ApiResult.Error -> result
            else -> ApiResult.Error(ApiError())
        }
    }
}
