package app.cache.api

import app.image.request.ApiResult2
import app.login.model.LoginInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Sign-in: SMS code, phone login, third-party login. */
interface AuthApi {

    /** Asks the server to send an SMS code to mobile; data is the code sent. */
    @FormUrlEncoded
    @POST("auth/sms")
    suspend fun sendSmsCode(@Field("mobile") mobile: String): ApiResult2<String>

    /** uid/shareMediaCode bind a pending third-party account to the phone. */
    @FormUrlEncoded
    @POST("auth/login/mobile")
    suspend fun mobileLogin(
        @Field("channel") channel: String?,
        @Field("mobile") mobile: String,
        @Field("smsCode") smsCode: String,
        @Field("shareMediaCode") shareMediaCode: Int?,
        @Field("uid") uid: String?
    ): ApiResult2<LoginInfo>

    /** A number-verification token in, the verified phone number out. */
    @FormUrlEncoded
    @POST("auth/mobile/validate")
    suspend fun validateMobile(@Field("accessToken") accessToken: String): ApiResult2<String>

    /** Code 402 when no phone is bound to this third-party account yet. */
    @FormUrlEncoded
    @POST("auth/login/third")
    suspend fun thirdLogin(@Field("openId") openId: String, @Field("shareMediaCode") shareMediaCode: Int?): ApiResult2<LoginInfo>
}
