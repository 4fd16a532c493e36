/*
 * Wraps the post, comment, reward and like endpoints of ApiClient in suspend calls that return
 * ApiResult. Each call checks the response's isSuccess flag, then returns Success carrying the
 * response data or Error carrying the response code and message. Most public calls run that work
 * inside collectAll along with a message string. requestDynamicList, requestComments and
 * sendComment skip collectAll, and loadDynamicList, loadComments and addComment go through them.
 */
package app.dynamic.remote

import app.image.request.ApiClient
import app.image.request.ApiError
import app.image.request.ApiResult
import app.image.request.Page
import app.model.misc.CommentModel
import app.model.misc.RewardItemModel
import app.ui.base.DataSource
import app.util.safeApiCall as collectAll
import com.zenmelin.base.model.DynamicModel

class DynamicRepository : DataSource {

    /**
     * Delegates to requestDynamicList, so both share one response mapping, and only this entry
     * point goes through collectAll.
     */
    suspend fun loadDynamicList(postType: Int, keyword: String?): ApiResult<Page<DynamicModel>> =
        collectAll({ requestDynamicList(postType, keyword) }, "动态列表获取失败")

    suspend fun deleteDynamic(postId: Long): ApiResult<Any> =
        collectAll({
            val response = ApiClient.appApi.deletePost(postId)
            if (response.isSuccess()) ApiResult.Success(response.data)
            else ApiResult.Error(ApiError(response.code, response.msg))
        }, "动态删除失败,请稍后重试")

    // 获取动态列表
    suspend fun requestDynamicList(postType: Int, keyword: String?): ApiResult<Page<DynamicModel>> {
        val response = ApiClient.appApi.getPosts(postType, keyword)
        return if (response.isSuccess()) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(ApiError(response.code, response.msg))
        }
    }

    // 获取用户动态
    suspend fun fetchDynamicPage(
        userId: Long,
        sinceId: Long?,
        page: Int
    ): ApiResult<Page<DynamicModel>> = collectAll({
        // A null sinceId is forwarded unchanged to getUserPosts along with page.
        val response = ApiClient.userApi.getUserPosts(userId, sinceId, page)
        if (response.isSuccess()) ApiResult.Success(response.data)
        else ApiResult.Error(ApiError(response.code, response.msg))
    }, "动态列表获取失败")

    // 加载动态详情
    suspend fun loadDynamicDetail(postId: Long): ApiResult<DynamicModel> =
        collectAll({
            val response = ApiClient.appApi.getPostDetail(postId)
            if (response.isSuccess()) ApiResult.Success(response.data)
            else ApiResult.Error(ApiError(response.code, response.msg))
        }, "动态详情获取失败")

    // 获取评论列表
    suspend fun requestComments(
        postId: Long,
        pageId: Long?,
        pageSize: Int,
        sortBy: String?
    ): ApiResult<Page<CommentModel>> {
        // A null pageId or sortBy is forwarded unchanged, and the mapped result goes back to
        // loadComments or any other caller.
        val response = ApiClient.appApi.getComments(postId, pageId, pageSize, sortBy)
        return if (response.isSuccess()) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(ApiError(response.code, response.msg))
        }
    }

    suspend fun loadComments(
        postId: Long,
        pageId: Long?,
        pageSize: Int,
        sortBy: String?
    ): ApiResult<Page<CommentModel>> = collectAll({
        requestComments(postId, pageId, pageSize, sortBy)
    }, "评论列表获取失败")

    suspend fun addComment(postId: Long, replyTo: CommentModel?, content: String): ApiResult<CommentModel> =
        collectAll({
            // When replyTo is null the map still holds a "replyTo" key mapped to null, so the
            // request always carries the postId, content and replyTo keys.
            val params = mapOf(
                "postId" to postId,
                "content" to content,
                "replyTo" to replyTo?.id
            )
            // The ApiResult from sendComment becomes the result of this block.
            sendComment(params)
        }, "评论添加失败")

    /**
     * The Long argument is passed straight to screenPost, and the Success value is that response's
     * data.
     */
    suspend fun performOperation(params: Long): ApiResult<Any> = collectAll({
        val response = ApiClient.appApi.screenPost(params)
        if (response.isSuccess()) ApiResult.Success(response.data)
        else ApiResult.Error(ApiError(response.code, response.msg))
    }, "操作失败，请稍候重试")

    // 获取打赏列表
    suspend fun fetchData(): ApiResult<List<RewardItemModel>> = collectAll({
        val response = ApiClient.appApi.getRewardItems()
        if (response.isSuccess()) ApiResult.Success(response.data)
        else ApiResult.Error(ApiError(response.code, response.msg))
    }, "数据获取失败")

    suspend fun rewardDynamic(postId: Long, rewardItem: Long): ApiResult<Any> = collectAll({
        // The rewardItem argument is sent under the key "rewardId", next to postId.
        val params = mapOf(
            "postId" to postId,
            "rewardId" to rewardItem
        )
        val response = ApiClient.appApi.rewardPost(params)
        if (response.isSuccess()) ApiResult.Success(response.data)
        else ApiResult.Error(ApiError(response.code, response.msg))
    }, "打赏操作失败")

    // 发送评论
    suspend fun sendComment(params: Map<String, Any?>): ApiResult<CommentModel> {
        // The map is sent as given, and addComment is the caller that builds it from postId,
        // content and replyTo.
        val response = ApiClient.appApi.postComment(params)
        return if (response.isSuccess()) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(ApiError(response.code, response.msg))
        }
    }

    suspend fun likeDynamic(postId: Long): ApiResult<Boolean> = collectAll({
        // The Success value is the Boolean data of the praisePost response.
        val response = ApiClient.appApi.praisePost(postId)
        if (response.isSuccess()) ApiResult.Success(response.data)
        else ApiResult.Error(ApiError(response.code, response.msg))
    }, "点赞操作失败")
}
