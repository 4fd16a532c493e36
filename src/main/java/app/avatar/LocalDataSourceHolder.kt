/*
 * Supplies the repository contract's local data source, built lazily as an ImageProcessor on first
 * access.
 */
package app.avatar

import app.ui.base.PostRepositoryContract
import com.bilibili.boxing_impl.data.BoxingLocalDataSource

class LocalDataSourceHolder : PostRepositoryContract {
    override val localDataSource: BoxingLocalDataSource by lazy { ImageProcessor() }
}
