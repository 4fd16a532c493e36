/*
 * Immutable share status tied to the social platform it concerns; the companion factories fix the
 * codes 0 sharing, 1 cancelled, 2 succeeded and 3 failed, and only sharing and failure carry a
 * message.
 */
package app.location

import com.umeng.socialize.bean.SHARE_MEDIA

data class ShareSender(
        val status: Int,
        val type: SHARE_MEDIA?,
        val msg: String? = null
) {

    companion object {
        // 正在分享...
        fun sharing(type: SHARE_MEDIA?) = ShareSender(0, type, "分享中...")

        // 分享成功
        fun success(type: SHARE_MEDIA?) = ShareSender(2, type)

        fun cancel(type: SHARE_MEDIA?) = ShareSender(1, type)

        // 分享失败
        fun failure(type: SHARE_MEDIA?, msg: String) = ShareSender(3, type, msg)
    }

    override fun toString(): String {
        return "ShareSender(status=$status, type=$type, msg=$msg)"
    }
}
