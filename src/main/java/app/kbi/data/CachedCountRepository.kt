/*
 * Fetches the KB coin balance from the remote source. When the result is a success with non-null
 * data, it also writes the balance into the locally cached user extra record. The result is
 * returned unchanged in every case.
 */
package app.kbi.data

import app.account.cache.UserExtraLocalDataSource
import app.image.request.ApiResult
import app.ui.base.PostRepositoryContract

/** 管理用户信息的缓存 */
class CachedCountRepository : PostRepositoryContract {

    private val remoteDataSource by lazy { CountRepository() }

    private val extraLocalDataSource by lazy { UserExtraLocalDataSource.getInstance() }

    //获取KB币
    suspend fun fetchCount(): ApiResult<Int> {
        val result = remoteDataSource.fetchCount()
        if (result is ApiResult.Success) {
            //在请求成功之后，手动更新本地缓存
            val kb = result.data
            if (kb != null) {
                // If no user extra record is cached, nothing is written, because the balance only
                // updates an existing record.
                extraLocalDataSource.getUserExtra()?.run {
                    kbBalance = kb
                    extraLocalDataSource.setUserExtra(this)
                }
            }
        }
        return result
    }
}
