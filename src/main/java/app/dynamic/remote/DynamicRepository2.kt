/*
 * Provides a repository, shared through getInstance, whose remote source, a DynamicRepository, is
 * created lazily, and caches the first non-empty list fetched from it. Callers reach the remote
 * source through getRemoteDataSource2.
 */
package app.dynamic.remote

import app.image.request.ApiResult
import app.model.misc.RewardItemModel
import app.ui.base.PostRepositoryContract

class DynamicRepository2 : PostRepositoryContract {
        /**
         * RemoteDataSourceFactory creates this on first read, and the default lazy mode
         * synchronizes that creation.
         */
        private val remoteDataSource: DynamicRepository by lazy(
            RemoteDataSourceFactory
        )
        object RemoteDataSourceFactory : () -> DynamicRepository {
            override fun invoke(): DynamicRepository {
                return DynamicRepository()
            }
        }


        fun getRemoteDataSource2(): DynamicRepository {
            return remoteDataSource
        }

    private var dynamics: List<RewardItemModel>? = null

    suspend fun fetchDynamics(): ApiResult<List<RewardItemModel>> {
        // A non-empty cached list is served without a remote call.
        val ts = dynamics
        if (ts != null && ts.isNotEmpty()) { return ApiResult.Success(ts) }

        val result = getRemoteDataSource2().fetchData()
        // Empty or failed results are not stored, so the next call asks the remote source again.
        if (result is ApiResult.Success && result.data!!.isNotEmpty()) { dynamics = result.data }
        return result
    }

    companion object {
        @Volatile private var INSTANCE: DynamicRepository2? = null

        fun getInstance(): DynamicRepository2 {
            val instance = INSTANCE
            if (instance != null) {
                return instance
            }
            // The second read under the lock stops two threads that both saw null from creating
            // separate instances.
            synchronized(this) {
                val instance2 = INSTANCE
                if (instance2 != null) {
                    return instance2
                }
                val newInstance = DynamicRepository2()
                INSTANCE = newInstance
                return newInstance
            }
        }
    }
}
