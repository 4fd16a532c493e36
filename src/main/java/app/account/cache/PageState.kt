/*
 * Maps a paged ApiResult to a state telling the UI whether data replaces the list (Refresh),
 * extends it (Load) or failed.
 */
package app.account.cache

import app.image.request.ApiResult
import app.image.request.Page

sealed class PageState<out T> {
    data class Refresh<T>(val page: Page<T>?) : PageState<T>()
    data class Load<T>(val page: Page<T>?) : PageState<T>()
    data class Error(
        val refresh: Boolean,
        val code: Int,
        val msg: String?
    ): PageState<Nothing>()

    companion object {
        // A null or zero page marks the first page, i.e. a refresh
        fun <T>fromResult(page: Long?, result: ApiResult<Page<T>>): PageState<T> = when (result) {
            is ApiResult.Success -> {
                if (page == null || page == 0L) Refresh(result.data)
                else Load(result.data)
            }
            is ApiResult.Error -> {
                // The first-page test sets refresh, so page null gives Error(true, code, msg) and
                // page 3 gives Error(false, code, msg); in the Success branch, page 0 gives
                // Refresh and page 2 gives Load.
                Error(page == null || page == 0L, result.error.code, result.error.msg)
            }
        }
    }
}
