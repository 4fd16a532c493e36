package app.member.ui

import com.zenmelin.mf.android.R

/** What each membership gives, as (drawable id, text) rows for the benefit lists. */
object MemberPrivileges {
    /** The dynamic membership: posts and comments of others. */
    val basicPrivileges: MutableList<Pair<Int, String>> = mutableListOf(
        R.drawable.abc_member_dongtai to "查看全部动态",
        R.drawable.abc_member_shipin to "评论和回复动态"
    )

    /** The primary membership: one-to-one chat. */
    val premiumPrivileges: MutableList<Pair<Int, String>> = mutableListOf(
        R.drawable.abc_member_kongcheng to "与任何用户私聊"
    )
}
