/*
 * Retrofit endpoints declared as suspend functions, so callers must run them inside coroutines.
 * Each call returns its data in an ApiResult2 envelope. Arguments travel as form fields, query
 * parameters or a JSON body, depending on the endpoint.
 */
package app.cache.api

import app.image.request.ApiResult2
import app.image.request.Page
import app.report.model.ReportBody
import com.zenmelin.base.model.DynamicModel
import com.zenmelin.base.model.UserModel
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The signed-in user: profile, coins, relations, reports. Lists page by cursor (next) and size. */
@JvmSuppressWildcards
interface UserApi {

    /**
     * The map is sent as the JSON body, and the updated user comes back.
     */
    @POST("user/update")
    suspend fun updateUser(@Body params: Map<String, Any?>): ApiResult2<UserModel>

    /**
     * data is the K-coin balance as a whole number.
     */
    @GET("user/kcoin")
    suspend fun getKcoin(): ApiResult2<Int>

    /**
     * The cursor is sent under the query name next, and null requests the first page.
     */
    @GET("user/posts")
    suspend fun getUserPosts(@Query("userId") userId: Long, @Query("next") sinceId: Long?, @Query("size") size: Int): ApiResult2<Page<DynamicModel>>

    /** Whether the signed-in user may chat with id. */
    @GET("user/chat/allowed")
    suspend fun hasChat(@Query("userId") id: Long): ApiResult2<Boolean>

    @GET("user/notification/new")
    suspend fun hasNewMessage(): ApiResult2<Boolean>

    @POST("user/cancel")
    suspend fun cancelAccount(): ApiResult2<Any?>

    /**
     * Here the cursor is a user id, also sent as next.
     */
    @GET("user/blacklist")
    suspend fun getBlacklist(@Query("next") userId: Long?, @Query("size") size: Int): ApiResult2<Page<UserModel>>

    @FormUrlEncoded
    @POST("user/blacklist/add")
    suspend fun addToBlacklist(@Field("userId") userId: Long): ApiResult2<Any?>

    @GET("user/info")
    suspend fun getUserInfo(@Query("userId") userId: Long): ApiResult2<UserModel>

    @FormUrlEncoded
    @POST("user/blacklist/remove")
    suspend fun removeFromBlacklist(@Field("userId") userId: Long): ApiResult2<Any?>

    /** data: the user's WeChat number when the signed-in user may see it, else code 512. */
    @FormUrlEncoded
    @POST("user/weixin")
    suspend fun viewWechat(@Field("userId") userId: Long): ApiResult2<Any?>

    /**
     * data tells whether the report was accepted.
     */
    @POST("user/report")
    suspend fun submitProsecute(@Body body: ReportBody): ApiResult2<Boolean>
}
