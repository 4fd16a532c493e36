package app.cache.api

import app.image.request.ApiResult2
import app.model.misc.InvalidateBody
import app.model.misc.MemberModel
import app.model.misc.ProductModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Products, orders and payment checks, upload tokens, event reports. */
@JvmSuppressWildcards
interface MainApi {

    /** data: the Alipay order string, or WxResponse JSON; for "HW" the order number is in msg. */
    @FormUrlEncoded
    @POST("pay/order")
    fun preOrder(@Field("method") method: String, @Field("productId") productId: String, @Field("extra") extra: String?): Observable<ApiResult2<String>>

    @FormUrlEncoded
    @POST("pay/alipay/validate")
    fun validateAliPay(@Field("response") response: String?, @Field("sign") sign: String?, @Field("signType") signType: String?): Observable<ApiResult2<MemberModel>>

    @FormUrlEncoded
    @POST("pay/wx/validate")
    fun validateWxPay(@Field("outTradeNo") outTradeNo: String?, @Field("prepayId") prepayId: String?): Observable<ApiResult2<MemberModel>>

    @POST("pay/huawei/validate")
    fun validateHuawei(@Body body: InvalidateBody): Observable<ApiResult2<MemberModel>>

    @GET("product/list")
    suspend fun getProductList(@Query("type") type: Int): ApiResult2<List<ProductModel>>

    @POST("event/report")
    suspend fun report(@Query("eventName") eventName: String, @Body params: Map<String, Any?>): ApiResult2<String>

    /** data: an upload token for bucket:key. */
    @GET("qiniu/token")
    suspend fun getQiniuToken(@Query("bucket") bucket: String, @Query("key") key: String): ApiResult2<String?>

    /** data: the address of the uploaded file under key. */
    @FormUrlEncoded
    @POST("qiniu/identify")
    suspend fun qiniuIdentify(@Field("key") key: String?, @Field("identify") identify: Int?): ApiResult2<String?>
}
