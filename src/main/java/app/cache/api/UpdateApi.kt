package app.cache.api

import app.image.request.ApiResult2
import app.image.request.Page
import app.model.misc.CommentModel
import app.model.misc.RewardItemModel
import app.model.misc.RewardModel
import app.model.misc.VersionInfo
import com.zenmelin.base.model.DynamicModel
import com.zenmelin.base.model.NotificationModel
import com.zenmelin.base.model.UserModel
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/** Posts, comments, praise, tips, notifications, the occupation and reward lists, app version. */
@JvmSuppressWildcards
interface UpdateApi {

    @GET("post/list")
    suspend fun getPosts(@Query("size") size: Int, @Query("next") next: String?): ApiResult2<Page<DynamicModel>>

    @GET("post/detail")
    suspend fun getPostDetail(@Query("postId") postId: Long): ApiResult2<DynamicModel>

    @FormUrlEncoded
    @POST("post/delete")
    suspend fun deletePost(@Field("postId") postId: Long): ApiResult2<Any?>

    /** parentId null: top-level comments; else the replies under that comment. */
    @GET("post/comments")
    suspend fun getComments(@Query("postId") postId: Long, @Query("parentId") parentId: Long?, @Query("size") size: Int, @Query("next") next: String?): ApiResult2<Page<CommentModel>>

    /** {postId, content, replyTo: comment id or absent} */
    @POST("post/comment")
    suspend fun postComment(@Body params: Map<String, Any?>): ApiResult2<CommentModel>

    /** data: whether the post is now praised by the signed-in user. */
    @FormUrlEncoded
    @POST("post/praise")
    suspend fun praisePost(@Field("postId") postId: Long): ApiResult2<Boolean>

    /** Not interested: hides the post from the signed-in user's feed. */
    @FormUrlEncoded
    @POST("post/screen")
    suspend fun screenPost(@Field("postId") postId: Long): ApiResult2<Any?>

    @GET("reward/items")
    suspend fun getRewardItems(): ApiResult2<List<RewardItemModel>>

    /** {postId, rewardId}; code 511 when the K-coin balance is too low. */
    @POST("post/reward")
    suspend fun rewardPost(@Body params: Map<String, Long>): ApiResult2<Any?>

    @GET("notification/list")
    suspend fun getMessages(@Query("next") lastId: Long?, @Query("size") pageSize: Int): ApiResult2<Page<NotificationModel>>

    @FormUrlEncoded
    @POST("chat/notify")
    suspend fun pushChatNotify(@Field("userId") userId: Long, @Field("json") json: String?): ApiResult2<Any?>

    /** Verified users, newest first. */
    @GET("user/identify/new")
    suspend fun getNewIdentify(@Query("size") size: Int, @Query("next") lastId: Long?): ApiResult2<Page<UserModel>>

    /** {content, cover: {scale, url}, photos: [key] or video: key, postType, location} */
    @POST("post/create")
    suspend fun createPost(@Body params: Map<String, Any?>): ApiResult2<Any?>

    @GET("reward/list")
    suspend fun getRewardList(@Query("next") lastId: Long?, @Query("size") size: Int): ApiResult2<Page<RewardModel>>

    @GET("app/version")
    fun version(): Observable<ApiResult2<VersionInfo>>

    @Streaming
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>
}
