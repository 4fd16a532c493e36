/*
 * Exposes two product lists and an expiry label to the UI as LiveData. Each load method runs in a
 * coroutine started through BaseViewModel, fetches on another context, then publishes the outcome
 * as a Resource success or error. The expiry label is built in two stages. loadExpiry writes a
 * type-and-timestamp pair into mutableExpiryTimes, and switchMap runs ExpiryLabelMapper on each
 * pair to feed expiryLabels. As with any switchMap, the mapping only runs while expiryLabels has
 * an active observer.
 */
package app.member.ui

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.account.cache.UserSessionCache
import app.base.util.DateUtils
import app.image.request.ApiResult
import app.model.misc.ProductModel
import app.product.ProductRepository
import app.ui.base.BaseViewModel
import app.ui.base.Resource
import com.zenmelin.mf.App
import app.message.data.MessageFetcher
import kotlinx.coroutines.Dispatchers

class ProductViewModel(private val appRepository: ProductRepository) : BaseViewModel() {

    private val getProductUseCase by lazy { MessageFetcher(appRepository) }

    private val mutableHotProducts = MutableLiveData<Resource<List<ProductModel>>>()
    val hotProducts: LiveData<Resource<List<ProductModel>>> = mutableHotProducts

    private val mutableNewProducts = MutableLiveData<Resource<List<ProductModel>>>()
    val newProducts: LiveData<Resource<List<ProductModel>>> = mutableNewProducts

    //first -> 0 for service, 1 for room
    private val mutableExpiryTimes = MutableLiveData<Pair<Int, Long>>()
    /**
     * Each new pair swaps in a fresh one-value LiveData from the mapper, so observers see only the
     * label for the latest request.
     */
    val expiryLabels: LiveData<Pair<Int, String>> =
        Transformations.switchMap(mutableExpiryTimes, ExpiryLabelMapper())

    fun loadExpiry(type: Int) {
        launch {
            val pair = withContext {
                val vipInfo = UserSessionCache.getUserExtra()
                if (vipInfo != null) {
                    if (type == 0) {
                        // A missing expiry field becomes 0L, which the mapper turns into the fixed
                        // label rather than a date.
                        type to (vipInfo.vipExpired ?: 0L)
                    } else {
                        type to (vipInfo.primaryVipExpired ?: 0L)
                    }
                } else {
                    null
                }
            }
            mutableExpiryTimes.value = pair!!
        }
    }

    fun loadNewProducts() {
        launch {
            val result = withContext(Dispatchers.IO) {
                // Only the integer argument differs from loadHotProducts. Failures arrive as
                // ApiResult.Error, not as exceptions, and their message is passed on to the
                // Resource.
                getProductUseCase.repository.loadProducts(2)
            }
            when (result) {
                is ApiResult.Success -> {
                    mutableNewProducts.value = Resource.success(result.data)
                }
                is ApiResult.Error -> {
                    mutableNewProducts.value = Resource.error(result.error.msg)
                }
            }
        }
    }

    fun loadHotProducts() {
        launch {
            val result = withContext(Dispatchers.IO) {
                getProductUseCase.repository.loadProducts(3)
            }
            when (result) {
                is ApiResult.Success -> {
                    mutableHotProducts.value = Resource.success(result.data)
                }
                is ApiResult.Error -> {
                    mutableHotProducts.value = Resource.error(result.error.msg)
                }
            }
        }
    }

    /**
     * first -> 0 for service, 1 for room
     */
    class ExpiryLabelMapper : Function<Pair<Int, Long>, LiveData<Pair<Int, String>>> {
        override fun apply(input: Pair<Int, Long>):
                LiveData<Pair<Int, String>> {
            val i = input.first
            // The check uses the app's corrected time, not the raw device clock. A zero or
            // already-passed timestamp gets the fixed label. Any later timestamp is formatted with
            // the literal year/month/day slash pattern.
            val label = if (input.second == 0L ||
                App.instance.getCorrectedTime() > input.second) {
                "未开通"
            } else {
                DateUtils.INSTANCE.getSlashPattern()
                DateUtils.INSTANCE.formatWithPattern(input.second, "yyyy/MM/dd")
            }
            val pair = i to label
            // The LiveData is created with its value already set, so switchMap delivers the label
            // as soon as it attaches the source.
            return MutableLiveData(pair)
        }
    }
}
