// Stands in for the ad SDK: the banner is a plain local placeholder view and no interstitial
// comes before a page opens. No network.
package app.feature.core

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

object AppNavigator {
    fun showBanner(activity: Activity, container: ViewGroup) {
        container.addView(TextView(activity).apply { text = "AD"; gravity = Gravity.CENTER })
    }

    fun openPage(activity: Activity, block: () -> Unit) = block()
}
