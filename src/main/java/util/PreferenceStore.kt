/*
 * Reads and writes booleans in a private preferences file opened by name.
 */
package util

import android.content.Context
import android.content.SharedPreferences
import com.component.dxutilcode.lib.utils.AppHolder

/** A named SharedPreferences file of the application. */
class PreferenceStore private constructor(private val prefs: SharedPreferences) {

    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    /**
     * apply writes to disk in the background, but getBoolean sees the new value at once.
     */
    fun put(key: String, b: Boolean) = prefs.edit().putBoolean(key, b).apply()

    companion object {
        fun getInstance(name: String) =
            PreferenceStore(AppHolder.getApp().getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
