/*
 * Base view model that holds toast and loading notifiers plus an RxJava CompositeDisposable, which
 * onCleared disposes. launch starts a coroutine in viewModelScope on the main thread by default,
 * so it is cancelled when the model is cleared. withContext defaults to the IO dispatcher for
 * blocking work called from such a coroutine.
 */
package app.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.LoadingMgr
import app.ui.base.mgrs.ToastMgr
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

open class BaseViewModel : ViewModel() {
    //toast通知
    val toastMsg: ToastMgr by lazy { ToastMgr() }
    //加载框通知
    val loadingMsg: LoadingMgr by lazy { LoadingMgr() }
    //Rxjava取消订阅
    val dispose: CompositeDisposable by lazy { CompositeDisposable() }

    override fun onCleared() {
        super.onCleared()
        dispose.dispose()
    }

    fun launch(
        context: CoroutineContext = Dispatchers.Main,
        block: suspend () -> Unit
    ): Job {
        return viewModelScope.launch(context) { block() }
    }

    suspend fun <T> withContext(context: CoroutineContext = Dispatchers.IO,
                                block: suspend CoroutineScope.() -> T): T {
        return kotlinx.coroutines.withContext(context,block = block)
    }
}
