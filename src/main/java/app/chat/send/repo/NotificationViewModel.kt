/*
 * Loads notification pages for the UI. loadNotifications runs the use case inside withContext,
 * then assigns the resulting PageState to a private MutableLiveData that observers read through
 * notificationList.
 */
package app.chat.send.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.cache.PageState
import app.ui.base.BaseViewModel
import com.zenmelin.base.model.NotificationModel
import app.chat.send.vm.NotificationUseCase

class NotificationViewModel(
    private val repository: NotificationRepository
) : BaseViewModel() {

    private val getNotificationListUseCase by lazy {
        NotificationUseCase(repository)
    }

    val notificationList: LiveData<PageState<NotificationModel>>
        get() = notificationListLiveData
    private val notificationListLiveData = MutableLiveData<PageState<NotificationModel>>()

    fun loadNotifications(lastId: String?, pageSize: Int) {
        launch {
            val postPageState = withContext {
                // A null lastId stays null, and one that is not a valid number, such as "abc",
                // also becomes null.
                getNotificationListUseCase.fetchNotification(lastId?.toLongOrNull(), pageSize)
            }
            notificationListLiveData.value = postPageState
        }
    }

}
