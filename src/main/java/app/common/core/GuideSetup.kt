/*
 * Delegates to StatusBarUtil.setStatusBarMode, so dark true sets the light-status-bar flag on the
 * window's decor view.
 */
package app.common.core

import android.app.Activity
import common.core.utils.StatusBarUtil

object GuideSetup {
    fun show(activity: Activity, dark: Boolean) = StatusBarUtil.setStatusBarMode(activity, dark)
}
