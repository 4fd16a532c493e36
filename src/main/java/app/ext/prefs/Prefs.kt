/*
 * Turns preference entries into delegated properties: str, bool, long and int each pair a typed
 * getter with an Editor put, and pref wraps the pair so the property reads and writes the entry
 * named after it.
 */
package app.ext.prefs

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property kept in these preferences under its own name. */
private inline fun <T> SharedPreferences.pref(
    crossinline read: SharedPreferences.(String) -> T,
    crossinline write: SharedPreferences.Editor.(String, T) -> Unit
) = object : ReadWriteProperty<Any, T> {
    override fun getValue(thisRef: Any, property: KProperty<*>): T = read(property.name)
    // Each assignment is its own edit, applied asynchronously because edit's commit flag defaults
    // to false.
    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) = edit { write(property.name, value) }
}

fun SharedPreferences.str(default: String? = null) = pref({ getString(it, default) }, { k, v -> putString(k, v) })

fun SharedPreferences.bool(default: Boolean) = pref({ getBoolean(it, default) }, { k, v -> putBoolean(k, v) })

fun SharedPreferences.long(default: Long) = pref({ getLong(it, default) }, { k, v -> putLong(k, v) })

fun SharedPreferences.int(default: Int) = pref({ getInt(it, default) }, { k, v -> putInt(k, v) })
