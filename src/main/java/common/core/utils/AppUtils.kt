/*
 * Application-context helpers: version name, a device id, null-or-empty checks and a short toast.
 */
package common.core.utils

import android.content.Context
import android.provider.Settings
import android.widget.Toast
import com.lannovia.jjllss.MapApp
import java.util.UUID

object AppUtils {
    fun getVersionName(): String? = MapApp.instance.run { packageManager.getPackageInfo(packageName, 0).versionName }
}

object DeviceUtils {
    fun getDeviceId(): String {
        val app = MapApp.instance
        // ANDROID_ID is returned when present; the fallback below applies only when it is null.
        Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)?.let { return it }
        val prefs = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // A random UUID is saved under device_id when first needed and reused afterwards.
        return prefs.getString("device_id", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
    }
}

object StringUtils {
    fun isEmpty(s: CharSequence?) = s.isNullOrEmpty()
}

fun String.showToast() = Toast.makeText(MapApp.instance, this, Toast.LENGTH_SHORT).show()
