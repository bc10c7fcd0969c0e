/*
 * Keeps the privacy consent flag in app_prefs. It reads false until setAgreed(true), and MapApp
 * starts the SDKs only when it is true.
 */
package common.privacy.state

import android.content.Context
import com.lannovia.jjllss.MapApp

object PrivacyState {
    private const val KEY = "privacy_agreed"
    private fun prefs() = MapApp.instance.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    fun isAgreed() = prefs().getBoolean(KEY, false)
    fun setAgreed(agreed: Boolean) = prefs().edit().putBoolean(KEY, agreed).apply()
}
