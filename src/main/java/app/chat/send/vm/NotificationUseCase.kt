/*
 * Fetches one page of notifications from the remote data source. The response is wrapped with
 * PageState.fromResult, which receives the same maxId that was used for the request.
 */
package app.chat.send.vm

import app.account.cache.PageState
import app.chat.send.repo.NotificationRepository
import app.ui.base.UseCase
import com.zenmelin.base.model.NotificationModel

class NotificationUseCase(private val repository: NotificationRepository) : UseCase {

    /**
     * A null maxId is passed unchanged both to the fetch and to fromResult.
     */
    suspend fun fetchNotification(maxId: Long?, id: Int): PageState<NotificationModel> {
        val response = repository.remoteDataSource.fetchNotifications(maxId, id)
        return PageState.fromResult(maxId, response)
    }
}
