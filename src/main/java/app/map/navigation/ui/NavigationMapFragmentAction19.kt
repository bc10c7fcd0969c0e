/*
 * Swaps the navigation fragment's start and end points, then refreshes both input fields and plans
 * a new route. perform exchanges the latitude, longitude and address pairs in place. It then
 * labels each field by comparing its point with the current position, hides the three-tab row,
 * re-enables the inputs and picks a planner from routeMode.
 */
package app.map.navigation.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.lxzj.map.mfqjdt.R

import kotlin.jvm.internal.Lambda

class NavigationMapFragmentAction19(val fragment: NavigationMapFragment) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        perform()
    }

    fun perform() {
        // Each value is swapped through a temporary, so running perform twice restores the
        // original start and end.
        val tmpLat = fragment.endLat
        fragment.endLat = fragment.startLat
        fragment.startLat = tmpLat

        val tmpLng = fragment.endLng
        fragment.endLng = fragment.startLng
        fragment.startLng = tmpLng

        val tmpAddress = fragment.endAddress
        fragment.endAddress = fragment.startAddress
        fragment.startAddress = tmpAddress

        // Start field shows the fixed label only when both pairs match; otherwise startAddress.
        if (fragment.startLat == fragment.currentLat && fragment.startLng == fragment.currentLng) {
            (fragment.findCachedViewById(R.id.et_map_navigation_start) as TextView).text = "我的位置"
        } else {
            (fragment.findCachedViewById(R.id.et_map_navigation_start) as TextView).text =
                    fragment.startAddress
        }

        // Same rule for the end field, comparing endLat and endLng instead.
        if (fragment.endLat == fragment.currentLat && fragment.endLng == fragment.currentLng) {
            (fragment.findCachedViewById(R.id.et_map_navigation_end) as TextView).text = "我的位置"
        } else {
            (fragment.findCachedViewById(R.id.et_map_navigation_end) as TextView).text =
                    fragment.endAddress
        }

        (fragment.findCachedViewById(R.id.ll_map_3tab) as LinearLayout).visibility = View.GONE
        fragment.setInputsEnabled(true)

        // Planning runs only after the fields are relabelled. routeMode 1 walks, 2 takes the bus
        // and 3 drives; any other value plans nothing.
        when (fragment.routeMode) {
            1 -> fragment.planWalkingRoute()
            2 -> fragment.planBusRoute()
            3 -> fragment.planDrivingRoute()
        }
    }
}
