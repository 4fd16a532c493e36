package app.image.request

/**
 * Defaults: the code becomes -1, and both the message and the exception are null.
 */
data class ApiError(
    val code: Int = -1,
    val msg: String? = null,
    val exception: Exception? = null
) {

    override fun toString(): String {
        return "Error with code = " + this.code + " , msg = " + this.msg + "  , exception = " + this.exception
    }
}
