package app.image.request

import app.cache.api.AuthApi
import app.cache.api.MainApi
import app.cache.api.UpdateApi
import app.cache.api.UserApi
import app.net.intercept.AuthHeaderInterceptor
import app.net.intercept.ErrorCodeInterceptor
import app.net.intercept.HttpCodeInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class ApiClient private constructor() {
    lateinit var provider: RequestMarker
    lateinit var mRetrofit: retrofit2.Retrofit
    var debug: Boolean = false

    private var loginInApi: AuthApi? = null
    private var appInApi: MainApi? = null
    private var userApi: UserApi? = null
    private var appApi: UpdateApi? = null

    companion object {

        fun getInstance(): ApiClient { //使用synchronized代码来保证线程安全
            return instance ?: synchronized(ApiClient::class.java) {
                instance ?: ApiClient().apply {
                    instance = this //对instance进行赋值，指向新的地址
                }	//这里使用apply函数来初始化一个新的ApiClient对象，并赋值给instance并且return出去
            }
        }

        val appInApi: MainApi
            get() = getInstance().let {
                it.appInApi ?: it.mRetrofit.create(MainApi::class.java).also { api ->
                    it.appInApi = api
                }
            }

        val loginInApi: AuthApi
            get() = getInstance().let {
                it.loginInApi ?: it.mRetrofit.create(AuthApi::class.java).also { api ->
                    it.loginInApi = api
                }
            }

        val userApi: UserApi
            get() = getInstance().let {
                it.userApi ?: it.mRetrofit.create(UserApi::class.java).also { api ->
                    it.userApi = api
                }
            }

        val appApi: UpdateApi
            get() = getInstance().let {
                it.appApi ?: it.mRetrofit.create(UpdateApi::class.java).also { api ->
                    it.appApi = api
                }
            }

        fun init(provider: RequestMarker, debug: Boolean, prodType: String) {
            getInstance().let {
                it.provider = provider
                it.debug = debug

                val baseUrl = if ("debug".equals(prodType, true)) {
                    "http://192.168.129.41:8080" //地址前后不能有空格
                } else if ("beta".equals(prodType, true)) {
                    "http://203.0.113.10:8080"
                } else {
                    "http://server.example:8080"
                }

                val builder = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(baseUrl)
                val client = OkHttpClient.Builder().apply {
                    a(AuthHeaderInterceptor(provider))
                    a(ErrorCodeInterceptor(provider))
                    if (it.debug) {
                        a(HttpCodeInterceptor("HttpCode", true))
                    }
                    b(15, TimeUnit.SECONDS)
                    c(15, TimeUnit.SECONDS)
                    a(15, TimeUnit.SECONDS)
                }.build()
                it.mRetrofit = builder.client(client).build()
            }
        }

        @Volatile
        private var instance: ApiClient? = null
    }
}
