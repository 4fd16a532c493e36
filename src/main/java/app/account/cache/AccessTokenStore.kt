/*
 * Keeps one process-wide store holding the access token and IM token in memory, mirrored in a
 * private preferences file. Each setter updates the field first and then writes the same key; a
 * null value passed to putString removes that key.
 */
package app.account.cache

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.core.AppHolder
import app.ui.base.ProvinceDataSource

class AccessTokenStore : ProvinceDataSource {

    companion object {
        @Volatile private var instance: AccessTokenStore? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: AccessTokenStore().also { instance = it }
            }
    }

    val prefs: SharedPreferences by lazy {
        AppHolder.application!!.applicationContext.getSharedPreferences("user_access_token", Context.MODE_PRIVATE)
    }

    /**
     * Both property initializers read prefs, so constructing the store opens the file at once and
     * needs AppHolder.application to be set, or the !! throws.
     */
    var accessToken: String? = prefs.getString("KEY_ACCESS_TOKEN", null)
        set(value) {
            field = value
            prefs.edit {
                putString("KEY_ACCESS_TOKEN", value)
            }
        }

    var imToken: String? = prefs.getString("KEY_ACCESS_IM_TOKEN", null)
        set(value) {
            field = value
            prefs.edit {
                putString("KEY_ACCESS_IM_TOKEN", value)
            }
        }
}
