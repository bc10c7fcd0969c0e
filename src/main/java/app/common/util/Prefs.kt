/*
 * Prefs forwards boolean flags to SpUtils, where missing keys read false. ViewClicks routes a
 * view's clicks to a listener, replacing any earlier one. Fragment.toast ignores the fragment and
 * shows a short toast through the application context.
 */
package app.common.util

import android.view.View
import androidx.fragment.app.Fragment
import app.common.core.SpUtils
import common.core.utils.showToast

object Prefs {
    fun putPref(key: String, value: Boolean) = SpUtils.put(key, value)
    fun getPref(key: String) = SpUtils.get(key)
}

object ViewClicks {
    interface Listener {
        fun onClick()
    }

    fun onClick(view: View, listener: Listener) = view.setOnClickListener { listener.onClick() }
}

fun Fragment.toast(msg: String) = msg.showToast()
