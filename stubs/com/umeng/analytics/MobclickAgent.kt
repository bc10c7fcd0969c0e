// Stand-in for the Umeng analytics SDK's MobclickAgent (not served): logs each event.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    @JvmStatic fun onEvent(context: Context, eventId: String) { Log.i("MobclickAgent", "event $eventId from ${context.javaClass.simpleName}") }
}
