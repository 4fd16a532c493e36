/*
 * Holds the logged-in user in a process-wide singleton and writes its fields to the local_user
 * preferences when it is saved. userInfo is set in memory only here and is not read back from the
 * file.
 */
package app.account.cache

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.core.AppHolder
import app.login.model.LoggedInUser
import app.ui.base.ProvinceDataSource

class UserInfoStore : ProvinceDataSource {

    companion object {
        @Volatile
        private var instance: UserInfoStore? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: UserInfoStore().also { instance = it }
            }
    }

    var userInfo: LoggedInUser? = null

    val prefs: SharedPreferences by lazy {
        AppHolder.application!!.applicationContext.getSharedPreferences("local_user", Context.MODE_PRIVATE)
    }

    /**
     * A null user clears the in-memory value but leaves the stored keys untouched.
     */
    fun saveUserInfo(user: LoggedInUser?) {
        userInfo = user
        user?.apply {
            prefs.edit {
                putLong("KEY_USER_ID", userId)
                putString("KEY_USER_NICK", nickname)
                putString("KEY_USER_AVATAR", avatar)
                // A null birthday removes the old key rather than keeping a stale value; the
                // string fields go through putString, which also removes a key when given null.
                birthday?.let {
                    putLong("KEY_USER_BIRTHDAY", it)
                } ?: kotlin.run {
                    remove("KEY_USER_BIRTHDAY")
                }
                putInt("KEY_USER_GENDER", gender)
                putString("KEY_USER_PRO", profession)
                putString("KEY_USER_COMPANY", company)
                putString("KEY_USER_AREA", area)
                putString("KEY_USER_WEIXIN", weixin)
            }
        }
    }
}
