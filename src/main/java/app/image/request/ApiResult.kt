/*
 * Wraps an API call's outcome as either Success, whose data may be null, or Error carrying an
 * ApiError; defaultError builds a new Error from a default ApiError on every read.
 */
package app.image.request

/**
 * 调用ApiClient时返回的结果
 */
sealed class ApiResult<out T> {
    data class Success<out R>(val data: R?) : ApiResult<R>() {
        override fun toString(): String = "Success(data=$data)"
    }
    data class Error(val error: ApiError) : ApiResult<Nothing>() {
        override fun toString(): String = "Error(error=$error)"
    }

    companion object {
        /**
         * 默认的异常信息
         */
        val defaultError: Error
            get() = Error(ApiError())
    }

    override fun toString(): String =
        when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$error]"
        }
}
