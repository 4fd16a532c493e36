/*
 * Holds the user's extra login data (VIP expiry times, identify flag, balance) as one shared
 * instance. It keeps a copy in memory and mirrors it into the local_user_extra prefs file.
 * setUserExtra writes both copies, and getUserExtra prefers the memory copy and otherwise rebuilds
 * the data from prefs.
 */
package app.account.cache

import android.content.Context
import androidx.core.content.edit
import app.core.AppHolder
import app.login.model.LoggedInExtra
import app.ui.base.ProvinceDataSource

//LocalDataSource of user extra
class UserExtraLocalDataSource private constructor(): ProvinceDataSource{


    companion object{
        @Volatile
        private var instance: UserExtraLocalDataSource? = null
        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the inner check stops two racing threads from each creating one.
         */
        fun getInstance(): UserExtraLocalDataSource{
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = UserExtraLocalDataSource()
                    }
                }
            }
            return instance!!
        }
    }

    val prefs by lazy {
        AppHolder.application!!.applicationContext.getSharedPreferences("local_user_extra", Context.MODE_PRIVATE)
    }

    private var userExtra: LoggedInExtra? = null

    fun setUserExtra(extra: LoggedInExtra?) {
        this.userExtra = extra
        // Null clears only the memory copy, and the prefs keep their last values. Null expiry
        // times are stored as 0.
        userExtra?.let {
            prefs.edit {
                putLong("KEY_EXTRA_VIP_EXPIRED", it.vipExpired ?: 0)
                putLong("KEY_EXTRA_PRIMARY_VIP_EXPIRED", it.primaryVipExpired ?: 0)
                putBoolean("KEY_EXTRA_IDENTIFY", it.identifyFlag)
                putInt("KEY_EXTRA_KB_BALANCE", it.kbBalance)
            }
        }
    }

    fun getUserExtra(): LoggedInExtra? {
        var extra = userExtra
        // The rebuilt value is not stored back, so every call rereads prefs. Missing keys give 0
        // and false, so this path never returns null.
        if (extra == null) {
            val vipExpired = prefs.getLong("KEY_EXTRA_VIP_EXPIRED", 0)
            val primaryVipExpired = prefs.getLong("KEY_EXTRA_PRIMARY_VIP_EXPIRED", 0)
            val identifyFlag = prefs.getBoolean("KEY_EXTRA_IDENTIFY", false)
            val kbBalance = prefs.getInt("KEY_EXTRA_KB_BALANCE", 0)
            extra = LoggedInExtra(vipExpired, primaryVipExpired, identifyFlag, kbBalance)
        }
        return extra
    }
}
