/*
 * Adjusts the status bar area: a view's top padding grows by the platform status bar height, and
 * the light-status-bar flag is set or cleared.
 */
package common.core.utils

import android.app.Activity
import android.view.View

object StatusBarUtil {
    fun setTopPadding(activity: Activity, view: View) {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        // Adds to the current padding, so calling twice adds the height twice; the height is 0
        // when the dimen is missing.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    @Suppress("DEPRECATION")
    fun setStatusBarMode(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // or sets and and-inv clears only this flag, leaving other visibility flags as they were.
        decor.systemUiVisibility = if (dark) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
    }

    fun setLightMode(activity: Activity, light: Boolean) = setStatusBarMode(activity, light)
}
