/*
 * One server reply as Gson reads it; code 0 marks success, and data may be null even then.
 */
package app.image.request

import com.google.gson.annotations.SerializedName

data class ApiResult2<T>(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("data")
    val data: T? = null,
    @SerializedName("msg")
    val msg: String? = null,
    @SerializedName("time")
    val time: Long = 0L
) {

    /**
     * Returns true when the code is 0.
     */
    fun isSuccess(): Boolean {
        return this.code == 0
    }

    /**
     * The getter is renamed on the JVM so it does not clash with isSuccess().
     */
    val isSuccess: Boolean
        @JvmName("isSuccessful") get() = this.code == 0

    override fun toString(): String {
        return "Result(code=" + this.code + ", data=" + this.data + ", msg=" + this.msg + ", time=" + this.time + ')'
    }
}
