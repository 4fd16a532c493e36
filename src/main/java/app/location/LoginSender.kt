/*
 * Immutable login outcome built through the companion factories and compared by value across all
 * five fields.
 */
package app.location

import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * status is 1 for success, 2 for cancel and 3 for failure; only success carries data and only
 * failure carries msg.
 */
class LoginSender(val status: Int, val shareMedia: SHARE_MEDIA?, val code: Int, val data: Map<String, String>?, val msg: String?) {

    companion object LoginSenderFactory {

        fun success(shareMedia: SHARE_MEDIA?, code: Int, data: Map<String, String>?): LoginSender {
            return LoginSender(1, shareMedia, code, data, null)
        }

        /**
         * Cancel has no platform, uses code 0 and no payload, so every cancel result equals every
         * other.
         */
        fun cancel(): LoginSender {
            return LoginSender(2, null, 0, null, null)
        }

        fun failure(shareMedia: SHARE_MEDIA?, code: Int, msg: String): LoginSender {
            return LoginSender(3, shareMedia, code, null, msg)
        }

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginSender) return false

        if (status != other.status) return false
        if (shareMedia != other.shareMedia) return false
        if (code != other.code) return false
        if (data != other.data) return false
        if (msg != other.msg) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status
        result = 31 * result + (shareMedia?.hashCode() ?: 0)
        result = 31 * result + code
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (msg?.hashCode() ?: 0)
        return result
    }

    /**
     * shareMedia is printed under the label type.
     */
    override fun toString(): String {
        return "LoginSender(status=$status, type=$shareMedia, code=$code, data=$data, msg=$msg)"
    }

}
