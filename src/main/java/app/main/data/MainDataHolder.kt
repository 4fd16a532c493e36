/*
 * Holds a MainRemoteDataSource that is built lazily, on first access.
 */
package app.main.data

import app.main.data.remote.MainRemoteDataSource

class MainDataHolder {
    private val remoteDataSource by lazy { MainRemoteDataSource() }
}
