/*
 * Wraps a load result with a status code, optional data, a message and an error code; the factory
 * functions build each status.
 */
package app.ui.base

/**
 * The status checks below read 0 as idle, 1 as success, 2 as loading and 3 as error.
 */
data class Resource<T>(val status: Int,
                       val data: T?,
                       val message: String?,
                       val errCode: Int = 0) {
    fun isSuccess() = status == 1
    fun isLoading() = status == 2
    fun isIdle() = status == 0
    fun isError() = status == 3

    companion object ResourceFactory {
        fun <T> idle(data: T?): Resource<T> = Resource(0, data, null, 0)
        fun <T> success(data: T?): Resource<T> = Resource(1, data, null, 0)
        /**
         * Errors default to errCode 500, while success and idle results carry 0, so check isError
         * rather than errCode.
         */
        fun <T> error(message: String?, data: T? = null, errCode: Int = 500): Resource<T> =
            Resource(3, data, message, errCode)

        fun <T> loading(message: String = "处理中...", data: T?= null): Resource<T> =
            Resource(2, data, message, 0)
    }
}
