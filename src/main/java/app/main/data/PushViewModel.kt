package app.main.data

import androidx.lifecycle.MutableLiveData
import app.core.AppHolder
import app.chat.send.repo.NotificationRepository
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

    fun refreshUnreadCount() {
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
