/*
 * Stores agreement URLs by key in app_prefs; putting null removes the key, and get returns null
 * for missing keys.
 */
package common.core.util

import android.content.Context
import com.lannovia.jjllss.MapApp

object AgreementStore {
    private fun prefs() = MapApp.instance.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    fun put(key: String, url: String?) = prefs().edit().putString(key, url).apply()
    fun get(key: String): String? = prefs().getString(key, null)
}
