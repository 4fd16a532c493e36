/*
 * Fetches user profiles from the remote data source and keeps the most recent one in a
 * single-entry, time-limited memory cache. The cache lifetime depends on whether the requested id
 * is the logged-in user. When the logged-in user's own profile is fetched successfully, it is also
 * written to the local user-info and user-extra stores. The use cases in this package share an
 * instance of this class and reach the network through its public `remoteDataSource`.
 */
package app.blacklist.data

import app.account.cache.UserExtraLocalDataSource
import app.account.cache.UserInfoStore
import app.account.cache.UserSessionCache
import app.util.toUserExtra
import app.util.toUserInfo
import app.image.request.ApiResult
import app.ui.base.PostRepositoryContract
import com.zenmelin.base.model.UserModel

class UserRepository : PostRepositoryContract {

    /**
     * Holds the fetch time in milliseconds and the cached model; only one user is cached at a
     * time, so requesting a different id replaces the entry.
     */
    private lateinit var userCache: Pair<Long, UserModel?>

    val remoteDataSource by lazy { BlacklistRepository() }

    private val loginUserLocalDataSource by lazy { UserInfoStore.getInstance() }

    private val userExtraLocalDataSource by lazy { UserExtraLocalDataSource.getInstance() }

    init {
        // The `-1L to null` entry has no model, so the first `getUser` call always fetches.
        userCache = -1L to null
    }

    suspend fun getUser(id:Long): ApiResult<UserModel> {
        // 当前登录用户缓存 5 秒，其他用户缓存 5 分钟
        val cacheDuration = UserSessionCache.getLoginUser()?.let {
            if (it.userId == id) {
                5000L
            } else {
                300_000L
            }
        } ?: 300_000L
        // Refetches when the cached id differs, the cached model is null, or the entry has
        // expired; for example, another user cached at 10,000 ms is still served at 309,999 and
        // refetched at 310,000.
        if (userCache.second?.id != id || userCache.first + cacheDuration <= System.currentTimeMillis()) {
            val result = remoteDataSource.fetchUserInfo(id)
            // Error results are returned without touching the cache, so the previous entry stays
            // in place.
            if (result is ApiResult.Success) {
                // A success with null data is cached as null, which fails the id check on the next
                // call and forces another fetch.
                userCache = System.currentTimeMillis() to result.data
                UserSessionCache.getLoginUser()?.let {
                    if (it.userId == id) {
                        result.data?.let {
                            loginUserLocalDataSource.saveUserInfo(it.toUserInfo())
                            userExtraLocalDataSource.setUserExtra(it.toUserExtra())
                        }
                    }
                }
            }
            return result
        }
        return ApiResult.Success(userCache.second)
    }
}
