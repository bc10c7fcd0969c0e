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
        val tmpLat = fragment.currentLng
        fragment.currentLng = fragment.startAddress
        fragment.startAddress = tmpLat

        val tmpLng = fragment.initialAddress
        fragment.initialAddress = fragment.endLat
        fragment.endLat = tmpLng

        val tmpLng2 = fragment.currentLat
        fragment.currentLat = fragment.startLng
        fragment.startLng = tmpLng2

        // Start field shows the fixed label only when both pairs match; otherwise startLng.
        if (fragment.startAddress == fragment.suggestionAdapter && fragment.endLat == fragment.city) {
            (fragment.findCachedViewById(R.id.et_map_navigation_start) as TextView).text = "我的位置"
        } else {
            (fragment.findCachedViewById(R.id.et_map_navigation_start) as TextView).text =
                    fragment.startLng
        }

        // Same rule for the end field, comparing currentLng and initialAddress instead.
        if (fragment.currentLng == fragment.suggestionAdapter && fragment.initialAddress == fragment.city) {
            (fragment.findCachedViewById(R.id.et_map_navigation_end) as TextView).text = "我的位置"
        } else {
            (fragment.findCachedViewById(R.id.et_map_navigation_end) as TextView).text =
                    fragment.currentLat
        }

        (fragment.findCachedViewById(R.id.ll_map_3tab) as LinearLayout).visibility = View.GONE
        // Inputs are re-enabled before any route planning begins.
        fragment.setInputsEnabled(true)

        // 1 walking, 2 bus, 3 driving; any other value plans no route.
        when (fragment.endAddress) {
            1 -> fragment.planWalkingRoute()
            2 -> fragment.planBusRoute()
            3 -> fragment.planDrivingRoute()
        }
    }
}
