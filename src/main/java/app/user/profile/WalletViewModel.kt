/*
 * Holds the coin-purchase screen's product list and balance as LiveData, and requests both as soon
 * as it is constructed. loadProducts fetches products on the IO dispatcher and publishes a success
 * or error Resource. loadBalance does the same for the balance count and also shows a toast on
 * failure. refreshBalance skips the fetch and republishes the balance kept in the user session
 * cache. The view reads balanceText, which turns every balance Resource into a display string
 * through BalanceFormatter.
 */
package app.user.profile

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.account.cache.UserSessionCache
import app.image.request.ApiResult
import app.kbi.data.CachedCountRepository
import app.message.data.MessageFetcher
import app.model.misc.ProductModel
import app.product.ProductRepository
import app.ui.base.BaseViewModel
import app.ui.base.Resource
import app.user.profile.presenter.ProfilePresenter
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers

/**
 * 购买卡币
 */
class WalletViewModel(repository: CachedCountRepository,
                      appRepository: ProductRepository): BaseViewModel() {
    /**
     * Both helpers are created on first use, which the init block triggers right away; only their
     * repository properties are used here.
     */
    private val getProductUseCase by lazy {MessageFetcher(appRepository)}
    private val getKBiBalanceUseCase by lazy {ProfilePresenter(repository)}

    private val productsData = MutableLiveData<Resource<List<ProductModel>>>()
    val products:LiveData<Resource<List<ProductModel>>> = productsData

    private val balanceData = MutableLiveData<Resource<Int>>()
    /**
     * The mapping runs only when balanceData emits, so balanceText has no value until a load or
     * refresh sets one.
     */
    val balanceText: LiveData<String> = Transformations.map(balanceData, BalanceFormatter())

    init {
        loadProducts()
        loadBalance()
    }

    /**
     * A success resource shows its own data with digit grouping, e.g. 1234567 becomes "1,234,567"
     * where the locale groups with commas. Any other state shows the balance cached in the user
     * session, or "0" when no session extra exists.
     */
    private class BalanceFormatter: Function<Resource<Int>,String> {
        override fun apply(input: Resource<Int>): String {
            return if (input.isSuccess()) {
                DecimalFormat("###,###").format(input.data)
            } else {
                val extra = UserSessionCache.getUserExtra()
                if(extra != null) {
                    extra.kbBalance.toString()
                } else {
                    "0"
                }
            }
        }
    }

    fun loadBalance() {
        launch {
            val result = withContext {
                getKBiBalanceUseCase.repository.fetchCount()
            }

            when(result) {
                is ApiResult.Success -> {
                    balanceData.value = Resource.success(result.data)
                }

                is ApiResult.Error -> {
                    // The toast falls back to a fixed text when the error has no message, while
                    // the error Resource below keeps the raw, possibly null, message.
                    val msg = result.error.msg ?: "余额获取失败"
                    toastMsg.show(msg)

                    // An error Resource makes balanceText show the session-cached balance instead.
                    balanceData.value = Resource.error(result.error.msg)
                }
            }
        }
    }

    fun loadProducts() {
        launch {
            val result = withContext(Dispatchers.IO) {
                getProductUseCase.repository.loadProducts(6)
            }

            when(result) {
                is ApiResult.Success -> {
                    productsData.value = Resource.success(result.data)
                }

                is ApiResult.Error -> {
                    // Product errors are stored without a toast, unlike balance errors.
                    productsData.value = Resource.error(result.error.msg)
                }
            }
        }
    }

    fun refreshBalance() {
        launch {
            withContext {
                // A missing session extra yields null, so the let below is skipped and the current
                // balance is left unchanged.
                UserSessionCache.getUserExtra()?.kbBalance
            }?.let {
                balanceData.value = Resource.success(it)
            }
        }
    }
}
