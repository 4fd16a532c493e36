/*
 * Gives the notification repository a lazily created MessageRemoteDataSource.
 */
package app.chat.send.repo

import app.ui.base.PostRepositoryContract

class NotificationRepository : PostRepositoryContract {

    val remoteDataSource by lazy { MessageRemoteDataSource() }
}
