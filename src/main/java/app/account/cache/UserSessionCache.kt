/*
 * Gives one entry point to the logged-in session by delegating to the token, user info and user
 * extra stores. When their memory values are empty, it reads their prefs directly. getLoginUser
 * rebuilds a user from stored keys and getSimpleUser derives a reduced view from it. hasNewMsg
 * lives in this object's own user_default file.
 */
package app.account.cache

import android.content.Context
import androidx.core.content.edit
import app.core.AppHolder
import app.login.model.LoggedInExtra
import app.login.model.LoggedInUser
import app.ext.prefs.bool
import com.zenmelin.base.model.SimpleUser

//LocalDataSource of user information
object UserSessionCache {

    private val prefs by lazy {
        AppHolder.application!!.applicationContext.getSharedPreferences("user_default", Context.MODE_PRIVATE)
    }
    private val accessTokenSource by lazy {
        AccessTokenStore.getInstance()
    }
    private val loginUserSource by lazy {
        UserInfoStore.getInstance()
    }
    private val userExtraSource by lazy {
        UserExtraLocalDataSource.getInstance()
    }


    /**
     * Nulls both memory tokens and clears the user info and user extra prefs files. The
     * user_default file behind hasNewMsg is left as it is.
     */
    fun clearAll() {
        accessTokenSource.prefs.edit { }
        accessTokenSource.prefs.edit { }
        accessTokenSource.accessToken = null
        accessTokenSource.imToken = null
        loginUserSource.prefs.edit { clear() }
        userExtraSource.prefs.edit { clear() }
    }

    fun getUserExtra(): LoggedInExtra? {
        return userExtraSource.getUserExtra()
    }

    fun getLoginUser(): LoggedInUser? {
        val source = loginUserSource
        var user = source.userInfo
        // Rebuild the user from the stored prefs when nothing valid is cached
        if (user == null || user.userId == 0L) {
            val userId = source.prefs.getLong("KEY_USER_ID", 0L)
            // A stored id of 0 means there is no saved user, so the result is null. Otherwise
            // missing fields fall back to empty strings and gender 2, and birthday is null when
            // its key was never written.
            user = if (userId == 0L) {
                null
            } else {
                val nickname = source.prefs.getString("KEY_USER_NICK", "")!!
                val avatar = source.prefs.getString("KEY_USER_AVATAR", "")!!
                val gender = source.prefs.getInt("KEY_USER_GENDER", 2)
                val birthday = if (source.prefs.contains("KEY_USER_BIRTHDAY")) {
                    source.prefs.getLong("KEY_USER_BIRTHDAY", 0L)
                } else {
                    null
                }
                val pro = source.prefs.getString("KEY_USER_PRO", "")!!
                val area = source.prefs.getString("KEY_USER_AREA", "")!!
                val company = source.prefs.getString("KEY_USER_COMPANY", "")!!
                val weixin = source.prefs.getString("KEY_USER_WEIXIN", "")!!
                LoggedInUser(userId, nickname, avatar, gender, birthday, pro, company, area, weixin)
            }
        }
        return user
    }

    fun getSimpleUser(): SimpleUser? {
        // Calls getLoginUser three times, and each call may reread prefs. With no user it still
        // returns a SimpleUser with id 0 and a null nickname and avatar.
        return SimpleUser(id=getLoginUser()?.userId ?: 0,nickname = getLoginUser()?.nickname, avatar = getLoginUser()?.avatar)
    }

    /**
     * Delegates to the bool helper on the user_default prefs, with false as its argument.
     */
    var hasNewMsg by prefs.bool(false)
}
