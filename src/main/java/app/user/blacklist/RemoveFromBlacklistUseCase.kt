/*
 * Submits a `ReportBody` through the remote data source's `reportUser` call and converts the API
 * result into a `Resource`.
 */
package app.user.blacklist

import app.blacklist.data.UserRepository
import app.image.request.ApiResult
import app.report.model.ReportBody
import app.ui.base.Resource
import app.ui.base.UseCase

class RemoveFromBlacklistUseCase(private val repository: UserRepository) : UseCase {

    suspend fun removeFromBlacklist(reportBody: ReportBody): Resource<Boolean> {
        // On success, the server's data is returned as is; on error, only the error message is
        // forwarded.
        when (val response = repository.remoteDataSource.reportUser(reportBody)) {
            is ApiResult.Success -> return Resource.success(response.data)
            is ApiResult.Error ->
                return Resource.error(
                    response.error.msg
                )
        }
    }
}
