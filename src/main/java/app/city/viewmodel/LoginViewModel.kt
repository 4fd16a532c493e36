/*
 * Drives a phone-login screen: it validates phone and code input, requests a verification code,
 * signs in, loads city data and submits a profile registry. Each action runs in a coroutine from
 * launch, does its call on Dispatchers.IO or Default, then publishes a Resource through a
 * LiveData. Callers observe the four public getters, which expose read-only views of the private
 * mutable fields. Login and registry submission keep their Job so that an overlapping call is
 * rejected with a toast, while code requests and city loading have no such guard.
 */
package app.city.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.city.model.CityDataModel
import app.city.model.RegistryRepositoryImpl
import app.city.model.ThirdPartyModel
import app.event.ConsumedEvent
import app.image.request.ApiResult
import app.login.data.LoginRepository2
import app.ui.base.BaseViewModel
import app.ui.base.LoadingSender
import app.ui.base.Resource
import com.zenmelin.base.model.UserModel
import app.login.domain.LoginInteractor
import app.login.domain.LoginUseCase
import com.zenmelin.mf.ui.registry.data.Registry
import com.zenmelin.mf.ui.registry.usecase.GetCityDataUseCase
import app.city.di.UserProfileLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class LoginViewModel(
    private val repository: RegistryRepositoryImpl,
    private val loginRepository: LoginRepository2
    ) : BaseViewModel(){

    /**
     * Use cases are built on first access and share the two injected repositories.
     */
    private val getPhoneCodeUseCase by lazy{ LoginInteractor(loginRepository) }
    private val phoneLoginUseCase by lazy{ LoginUseCase(loginRepository) }

    private val getCityDataUseCase by lazy { GetCityDataUseCase(repository) }
    private val updateUserUseCase by lazy { UserProfileLoader(repository) }

    private val mutablePhoneCodeSent = MutableLiveData<Resource<Boolean>>()
    private val mutableLoginStatus = MutableLiveData<Resource<Int>>()
    /**
     * Login and user results are wrapped in ConsumedEvent, while phone-code and login-status
     * values are plain Resource.
     */
    private val mutableLoginResult = MutableLiveData<ConsumedEvent<Resource<CityDataModel>>>()

    private val mutableUserResult = MutableLiveData<ConsumedEvent<Resource<UserModel>>>()

    /**
     * These are read only to reject a call while the previous one is still active.
     */
    private var bindJob: Job? = null
    private var submitJob: Job? = null

    val loginResult: LiveData<ConsumedEvent<Resource<CityDataModel>>>
        get() = mutableLoginResult

    val phoneCodeSent: LiveData<Resource<Boolean>>
        get() = mutablePhoneCodeSent

    val loginStatus: LiveData<Resource<Int>>
        get() = mutableLoginStatus

    val userResult: LiveData<ConsumedEvent<Resource<UserModel>>>
        get() = mutableUserResult


    private fun isPhoneValid(phone: String): Boolean {
        // Length check only: "12345678" passes, while seven characters or eight spaces fail.
        return phone.isNotBlank() && phone.length >= 8
    }

    fun isCodeValid(code: String): Boolean {
        // Same rule with a minimum of four characters, so "123" fails and "1234" passes.
        return code.isNotBlank() && code.length >= 4
    }

    /**
     * 获取城市数据
     */
    fun loadCityData(location: String) {
        launch {
            val data = withContext(Dispatchers.Default) {
                // Calls the repository held by the use case directly, off the main thread.
                getCityDataUseCase.repository.resolveSelection(location)
            }
            // setValue delivers at once and must run on the main thread, so it relies on the
            // coroutine resuming there after withContext.
            mutableLoginResult.setValue(ConsumedEvent(Resource.success(data)))
        }
    }

    /**
     * 发送手机验证码
     */
    fun sendPhoneCode(phone: String) {
        launch {
            if (!isPhoneValid(phone)) {
                toastMsg.show("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801")
                return@launch
            }


            // postValue may be called from any thread, but if several values are posted before the
            // main thread runs, only the latest is delivered.
            mutablePhoneCodeSent.postValue(Resource.loading(""))

            val result = withContext(Dispatchers.IO) {
                getPhoneCodeUseCase.loginRepository.loginRemoteDataSource.requestPhoneCode(phone)
            }

            // Every non-Success result becomes an error carrying false.
            if (result is ApiResult.Success) {
                mutablePhoneCodeSent.postValue(Resource.success(true))
            }
            else {
                mutablePhoneCodeSent.postValue(Resource.error(null, false))
            }
        }
    }

    /**
     * 用户使用手机和验证码登录
     */
    fun loginByPhone(phone: String, code: String, thirdPartyModel: ThirdPartyModel?){

        // The job is stored before the method returns, so a second tap while the request runs is
        // turned away.
        if (bindJob?.isActive == true){
            toastMsg.show("正在绑定，请不要重复操作")
            return
        }
        bindJob = launch {
            if (!isPhoneValid(phone)) {
                toastMsg.show("请输入正确的手机号码")
                return@launch
            }

            if (!isCodeValid(code)) {
                toastMsg.show("")
                return@launch
            }

            loadingMsg.show(LoadingSender.showMessage(""))

            val result = withContext(Dispatchers.IO) {
                phoneLoginUseCase.execute(phone,code, thirdPartyModel)
            }

            when(result){
                is ApiResult.Error -> {
                    // An error without a message shows no toast.
                    val msg = result.error.msg
                    if (msg != null) {
                        toastMsg.show(msg)
                    }
                }

                is ApiResult.Success -> {
                    // needInfo takes priority: needInfo true together with a user still yields 0,
                    // and a response with neither leaves loginStatus unchanged.
                    if (result.data?.needInfo == true){
                        mutableLoginStatus.value = Resource.success(0)
                    }
                    else if (result.data?.user!=null){
                        mutableLoginStatus.value = Resource.success(1)
                    }
                }

                else -> {

                }
            }

            // Reached after every branch of the when, so the loading indicator is hidden for
            // success, error and other results alike.
            loadingMsg.show(LoadingSender.hide())
        }
    }



    /**
     * 发送完善信息
     */
    fun submitRegistry(registry: Registry) {

        if (submitJob?.isActive == true){
            toastMsg.show("正在提交，请不要重复操作")
            return
        }

        submitJob = launch {
            loadingMsg.show(LoadingSender.showMessage(""))

            val result = withContext(Dispatchers.IO) {
                updateUserUseCase.loadUser(registry)
            }

            // Only Success and Error publish to userResult, and any other result leaves it
            // unchanged.
            when(result){
                is ApiResult.Success -> {
                    mutableUserResult.setValue(ConsumedEvent(Resource.success(result.data)))

                }
                is ApiResult.Error -> {
                    mutableUserResult.setValue(ConsumedEvent(Resource.error(result.error.msg)))
                }

                else -> {

                }
            }

            // Runs after the when, so loading is hidden whatever the result.
            loadingMsg.show(LoadingSender.hide())
        }
    }
}
