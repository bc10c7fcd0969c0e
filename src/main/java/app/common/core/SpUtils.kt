/*
 * Reads and writes boolean flags in the "app_prefs" file, which other stores here also use, so
 * keys must not collide.
 */
package app.common.core

import android.content.Context
import com.lannovia.jjllss.MapApp

object SpUtils {
    /**
     * Looked up on each access through MapApp.instance, so it only works after MapApp.onCreate has
     * set that instance; a missing key reads as false.
     */
    private val sp get() = MapApp.instance.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun get(key: String) = sp.getBoolean(key, false)

    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
}
