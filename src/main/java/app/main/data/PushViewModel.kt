package app.main.data

import androidx.lifecycle.MutableLiveData
import app.account.cache.UserSessionCache
import app.avatar.AvatarViewModel
import app.avatar.LocalDataSourceHolder
import app.chat.send.repo.NotificationRepository
import app.image.request.ApiResult
import app.pay.usecase.UserCacheUseCase
import app.ui.base.BaseViewModel
import cn.jpush.im.android.api.JMessageClient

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

    /** The post cache upkeep is the media model's (earlier days' files and loose files under <cacheDir>/post/). */
    fun clearPostCache() = AvatarViewModel(LocalDataSourceHolder()).clearPostCache()
}
