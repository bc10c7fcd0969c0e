/*
 * Reads the UMENG_CHANNEL manifest meta-data string; the result is null when there is no meta-data
 * or no such key.
 */
package common.core.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    fun getChannel(context: Context): String? = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.getString("UMENG_CHANNEL")
}
