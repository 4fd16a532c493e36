package app.main.data

import androidx.lifecycle.MutableLiveData
import app.account.cache.UserSessionCache
import app.core.AppHolder
import app.chat.send.repo.NotificationRepository
import app.image.request.ApiResult
import app.pay.usecase.UserCacheUseCase
import app.ui.base.BaseViewModel
import cn.jpush.im.android.api.JMessageClient
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The main screen's model: the unread chat count for the messages tab, and post cache upkeep. */
class PushViewModel(
    private val mainDataHolder: MainDataHolder,
    private val notificationRepository: NotificationRepository
) : BaseViewModel() {

    val unreadCount = MutableLiveData<Int>()

    init {
        // The main screen opens only for a logged-in user: push messages are bound to that user.
        UserCacheUseCase(mainDataHolder).cacheUser()
    }

    /** The chat count now; then the server's new-notification state, which the observers redraw. */
    fun refreshUnreadCount() {
        unreadCount.value = JMessageClient.getAllUnReadMsgCount()
        launch {
            val result = withContext { notificationRepository.remoteDataSource.hasNewMessage() }
            if (result is ApiResult.Success) {
                UserSessionCache.hasNewMsg = result.data == true
                unreadCount.value = unreadCount.value
            }
        }
    }

    /** The notification page is showing: the tab row is redrawn with the cleared state. */
    fun markRead() {
        unreadCount.value = JMessageClient.getAllUnReadMsgCount()
    }

    /** Removes the files of earlier days' post caches (<cacheDir>/post/<yyyy.MM.dd>/). */
    fun clearPostCache() {
        launch {
            withContext {
                val today = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date())
                File(AppHolder.application!!.cacheDir, "post").listFiles()?.filter { it.isDirectory && it.name != today }
                    ?.forEach { dir -> dir.listFiles()?.filter { it.isFile }?.forEach { it.delete() } }
            }
        }
    }
}
