/*
 * Serves product lists by integer id and keeps each successful, non-null list in an in-memory
 * cache held by the instance. Later calls for the same id return the cached list without a remote
 * fetch.
 */
package app.product

import androidx.collection.SparseArrayCompat
import app.account.cache.FeedRepository
import app.image.request.ApiResult
import app.model.misc.ProductModel

class ProductRepository(private val appRemoteDataSource: FeedRepository) {

    companion object {

        @Volatile
        private var instance: ProductRepository? = null

        /**
         * The volatile read skips locking once the instance exists, and the second check inside
         * the lock stops two threads from each creating one.
         */
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: ProductRepository(FeedRepository()).also { instance = it }
        }
    }

    private val productCache by lazy { SparseArrayCompat<List<ProductModel>>() }

    suspend fun loadProducts(id: Int) : ApiResult<out List<ProductModel>> {
        productCache.get(id)?.let {
            return ApiResult.Success(it)
        }
        val result = appRemoteDataSource.fetchItems(id)
        // Only successes with data are cached, so errors and empty results are fetched again on
        // the next call.
        if (result is ApiResult.Success && result.data != null) {
            productCache.put(id, result.data!!)
        }
        return result
    }
}
