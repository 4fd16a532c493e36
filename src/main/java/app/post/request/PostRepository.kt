/*
 * Holds a PostWorkScheduler, created lazily on first read of remoteDataSource.
 */
package app.post.request

import app.ui.base.PostRepositoryContract

class PostRepository : PostRepositoryContract {
    private val remoteDataSourceLazy = lazy { PostWorkScheduler() }
    val remoteDataSource by remoteDataSourceLazy

}
