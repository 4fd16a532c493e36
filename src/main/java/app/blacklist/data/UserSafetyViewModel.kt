/*
 * Backs a user safety screen: each public method starts a coroutine, calls a repository-backed
 * helper or the repository itself, and pushes the outcome into its own LiveData, which observers
 * read through read-only views. Reporting checks the request, uploads screenshots in parallel,
 * submits the report, and can also block the reported user. Blocking, unblocking, viewing a
 * contact, loading user detail, the kBi count and a paged block list each follow the same load,
 * publish and toast path. Loading and toast messages go through BaseViewModel's senders.
 */
package app.blacklist.data

import org.greenrobot.eventbus.EventBus

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.cache.PageState
import app.event.ReloadEvent
import app.image.request.ApiResult
import app.kbi.data.CachedCountRepository
import app.location.ImageUploader
import app.report.model.ReportBody
import app.ui.base.BaseViewModel
import app.ui.base.LoadingSender
import app.ui.base.Resource
import app.user.blacklist.BlacklistResult
import app.product.ProductRepository
import app.user.blacklist.BlacklistLoader
import app.user.blacklist.BlacklistRemover
import app.user.blacklist.BlockUserUseCase
import app.user.blacklist.DeleteMessageUseCase
import app.user.blacklist.GetUserUseCase
import app.user.blacklist.RemoveFromBlacklistUseCase
import app.user.profile.presenter.ProfilePresenter
import com.zenmelin.base.model.UserModel
import com.umeng.socialize.sina.helper.MD5
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class UserSafetyViewModel(
    private val repository: UserRepository,
    private val kBiRepository: CachedCountRepository
) : BaseViewModel() {
    /**
     * Each helper is built on first use and wraps the same repository; several flows below skip
     * the helper's own methods and call its repository directly.
     */
    private val getUserDetailUseCase by lazy { BlacklistLoader(repository) }
    private val getKBiBalanceUseCase by lazy { ProfilePresenter(kBiRepository) }
    private val postReportUseCase by lazy { RemoveFromBlacklistUseCase(repository) }
    private val postBlackUseCase by lazy { BlockUserUseCase(repository) }
    private val delBlackUseCase by lazy { DeleteMessageUseCase(repository) }
    private val listBlackUseCase by lazy { GetUserUseCase(repository) }
    private val lookForWxCase by lazy { BlacklistRemover(repository) }

    private val _user = MutableLiveData<Resource<UserModel>>()
    val user: LiveData<Resource<UserModel>> = _user

    private val _kBiBalance = MutableLiveData<Resource<Int>>()
    val kBiBalance: LiveData<Resource<Int>> = _kBiBalance

    private val _reportResult = MutableLiveData<Resource<Boolean>>()
    val reportResult: LiveData<Resource<Boolean>> = _reportResult

    private val _blockResult = MutableLiveData<Resource<Boolean>>()
    val blockResult: LiveData<Resource<Boolean>> = _blockResult

    private val _unblockResult = MutableLiveData<Resource<BlacklistResult>>()
    val unblockResult: LiveData<Resource<BlacklistResult>> = _unblockResult

    private val _blackList = MutableLiveData<PageState<UserModel>>()
    val blackList: LiveData<PageState<UserModel>> = _blackList

    private val _wxContact = MutableLiveData<Resource<Any>>()
    val wxContact: LiveData<Resource<Any>> = _wxContact

    /**
     * Checks run in order, and only the first failing one shows a toast. For example, toUid 0 is
     * rejected before ptype is looked at, and ptype 5 with empty content never reaches
     * submitReport.
     */
    fun report(request: ReportBody) {
        when {
            request.toUid <= 0 -> toastMsg.show("被举报对象不存在")
            request.ptype == 5 && TextUtils.isEmpty(request.content) -> toastMsg.show("请填写举报原因")
            request.ptype == -1 -> toastMsg.show("请选择举报理由")
            else -> submitReport(request)
        }
    }

    private fun submitReport(request: ReportBody) {
        launch {
            loadingMsg.show(LoadingSender.showMessage("正在提交..."))

            val screenShots = request.screenShot
            if (screenShots.isNullOrEmpty()) {
                // An empty list is sent as null, the same as having no screenshots.
                request.screenShot = null
            } else {
                // Upload all screenshots in parallel and keep only the successfully uploaded ones
                val jobs = screenShots.map { path ->
                    viewModelScope.async(Dispatchers.IO) {
                        // The MD5 hex of the local path names the uploaded file, so the same path
                        // always maps to the same name.
                        val fileName = MD5.hexdigest(path)
                        ImageUploader.uploadImage(fileName, path, shouldCompress = false)
                    }
                }

                // A screenshot that fails to upload stops the report, so it never goes out without
                // it; the form stays open to send again.
                val results = jobs.awaitAll()
                results.firstOrNull { !it.isSuccess() }?.let {
                    toastMsg.show(it.msg ?: "举报失败")
                    // Loading must be hidden here because the early return skips the hide at the
                    // end; reportResult is never set on this path.
                    loadingMsg.show(LoadingSender.hide())
                    return@launch
                }
                // By this point every result is a success, so this only drops successes whose data
                // is null.
                request.screenShot = results.mapNotNull {
                    if (it.isSuccess()) it.data else null
                }
            }

            // The request now carries the uploaded screenshot data instead of local paths.
            val result = withContext { postReportUseCase.removeFromBlacklist(request) }

            if (request.toBlack) {
                // The block runs as a separate coroutine whose result is not checked, and the
                // toast and reportResult below do not wait for it.
                launch(Dispatchers.IO) { postBlackUseCase.addToBlacklist(request.toUid) }
            }

            // A success result counts as success here and in the block and unblock flows.
            if (result.isSuccess()) {
                toastMsg.show("举报成功")
            } else {
                toastMsg.show(result.message ?: "举报失败")
            }

            loadingMsg.show(LoadingSender.hide())
            // This is set last, after loading is hidden, so observers get the final result once
            // the dialog is gone.
            _reportResult.value = result
        }
    }

    fun lookForWx(id: Long) {
        launch {
            // The contact is fetched through lookForWxCase's repository data source, not through a
            // method of the helper.
            when (val result = withContext { lookForWxCase.repository.remoteDataSource.viewUser(id) }) {
                is ApiResult.Success -> _wxContact.value = Resource.success(result.data)
                // 512: the viewer has not paid to see it; the offer to buy goes out as the data.
                is ApiResult.Error -> _wxContact.value = if (result.error.code == 512) {
                    // If the product load fails or returns an empty list, the original error
                    // message is published instead.
                    val offer = withContext { ProductRepository.getInstance().loadProducts(5) }
                    (offer as? ApiResult.Success)?.data?.firstOrNull()?.let { Resource.success<Any>(it) } ?: Resource.error(result.error.msg)
                } else Resource.error(result.error.msg)
            }
        }
    }

    fun loadUserDetail(id: Long) {
        launch {
            when (val result = withContext { getUserDetailUseCase.repository.getUser(id) }) {
                is ApiResult.Success -> _user.value = Resource.success(result.data)
                is ApiResult.Error -> _user.value = Resource.error(result.error.msg)
            }
        }
    }

    fun blockUser(id: Long) {
        launch {
            loadingMsg.show(LoadingSender.showMessage("拉黑中..."))
            val result = withContext { postBlackUseCase.addToBlacklist(id) }
            // The result is published before the toast, whether it succeeded or not.
            _blockResult.value = result
            if (result.isSuccess()) {
                toastMsg.show("拉黑成功")
            } else {
                toastMsg.show(result.message)
            }
            loadingMsg.show(LoadingSender.hide())
        }
    }

    fun loadKBiBalance() {
        launch {
            when (val result = withContext { getKBiBalanceUseCase.repository.fetchCount() }) {
                is ApiResult.Success -> _kBiBalance.value = Resource.success(result.data)
                is ApiResult.Error -> _kBiBalance.value = Resource.error(result.error.msg)
            }
        }
    }

    /**
     * type defaults to 0 and is passed through to deleteMessage unchanged.
     */
    fun unblockUser(id: Long, type: Int = 0) {
        launch {
            loadingMsg.show(LoadingSender.showMessage("解除中..."))
            val result = withContext { delBlackUseCase.deleteMessage(id, type) }
            _unblockResult.value = result
            if (result.isSuccess()) {
                toastMsg.show("解除成功")
                // Only a successful unblock posts ReloadEvent, so EventBus subscribers can
                // refresh.
                EventBus.getDefault().post(ReloadEvent())
            } else {
                toastMsg.show(result.message)
            }
            loadingMsg.show(LoadingSender.hide())
        }
    }

    fun fetchBlackList(id: Long?, type: Int) {
        launch {
            val result = withContext { listBlackUseCase.getUserInfo(id, type) }
            // The page state is published as it is, errors included; an error also shows its
            // message as a toast.
            _blackList.value = result
            if (result is PageState.Error) toastMsg.show(result.msg)
        }
    }
}
