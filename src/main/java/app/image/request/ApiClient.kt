/*
 * Holds one process-wide client whose Retrofit instance is built by init from a request provider,
 * a debug flag and a product type, then lazily hands out service interfaces created from that
 * Retrofit. init must run before mainApi, authApi, userApi or appApi is read. Each getter calls
 * getInstance() and then reads mRetrofit, which is lateinit and throws if init never assigned it.
 * Each service is created once per ApiClient and cached in a private field, so a later init, which
 * replaces the instance, makes the getters build fresh services from the new Retrofit.
 */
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
    /**
     * Assigned only by init; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var mRetrofit: retrofit2.Retrofit
    var debug: Boolean = false

    /**
     * Caches for the companion getters; each stays null until its getter is first read on this
     * instance.
     */
    private var authApi: AuthApi? = null
    private var mainApi: MainApi? = null
    private var userApi: UserApi? = null
    private var appApi: UpdateApi? = null

    companion object {

        fun getInstance(): ApiClient { //使用synchronized代码来保证线程安全
            // Double-checked locking: the unlocked read covers the common case, and the second
            // read inside the lock stops two threads from both creating an instance; instance is
            // @Volatile so other threads see the assignment.
            return instance ?: synchronized(ApiClient::class.java) {
                instance ?: ApiClient().apply {
                    instance = this //对instance进行赋值，指向新的地址
                }	//这里使用apply函数来初始化一个新的ApiClient对象，并赋值给instance并且return出去
            }
        }

        val mainApi: MainApi
            get() = getInstance().let {
                // Returns the cached service, or creates it from mRetrofit and stores it; the
                // three getters below follow the same pattern.
                it.mainApi ?: it.mRetrofit.create(MainApi::class.java).also { api ->
                    it.mainApi = api
                }
            }

        val authApi: AuthApi
            get() = getInstance().let {
                it.authApi ?: it.mRetrofit.create(AuthApi::class.java).also { api ->
                    it.authApi = api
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
            // Always builds a new ApiClient and stores it as instance, even if one already exists,
            // so services cached on the previous instance are no longer returned.
            ApiClient().also { instance = it }.let {
                it.provider = provider
                it.debug = debug

                // The setting mf.server.url (a system property) names the server to use instead.
                val baseUrl = System.getProperty("mf.server.url") ?: if ("debug".equals(prodType, true)) {
                    "http://192.168.129.41:8080" //地址前后不能有空格
                } else if ("beta".equals(prodType, true)) {
                    "http://203.0.113.10:8080"
                } else {
                    "http://server.example:8080"
                }

                // The base URL above matches prodType ignoring case, so "Beta" selects the second
                // address, any other value falls through to the last one, and the system property
                // overrides all three. Retrofit gets RxJava2 call adapters and Gson conversion.
                val builder = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(baseUrl)
                val client = OkHttpClient.Builder().apply {
                    // Interceptors run in the order added, so the auth header is attached before
                    // ErrorCodeInterceptor sees the call; both share the same provider.
                    addInterceptor(AuthHeaderInterceptor(provider))
                    addInterceptor(ErrorCodeInterceptor(provider))
                    // The HttpCode interceptor is added only when debug is true.
                    if (it.debug) {
                        addInterceptor(HttpCodeInterceptor("HttpCode", true))
                    }
                    // Connect, read and write each time out after 15 seconds.
                    connectTimeout(15, TimeUnit.SECONDS)
                    readTimeout(15, TimeUnit.SECONDS)
                    writeTimeout(15, TimeUnit.SECONDS)
                }.build()
                it.mRetrofit = builder.client(client).build()
            }
        }

        @Volatile
        private var instance: ApiClient? = null
    }
}
