/*
 * Drives NavigationMapFragment inside a Robolectric activity. swap sets routeMode, runs
 * NavigationMapFragmentAction19, drains the main looper and reads the first route tab;
 * NavigationMapFragmentAction18 is then checked against the end fields, end text and input state.
 */
package app.map.navigation.ui

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lxzj.map.mfqjdt.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationMapFragmentActionTest {
    private val f = NavigationMapFragment()

    private fun text(id: Int) = (f.requireView().findViewById<TextView>(id)).text.toString()
    /**
     * Returns "time distance" from the first route tab, or null while ll_map_3tab is not visible,
     * so null means no route is shown.
     */
    private fun time() = f.requireView().findViewById<View>(R.id.in_map_route_0).let {
        if (f.requireView().findViewById<View>(R.id.ll_map_3tab).visibility == View.VISIBLE)
            it.findViewById<TextView>(R.id.tv_map_3tab_time).text.toString() + " " +
                it.findViewById<TextView>(R.id.tv_map_3tab_distance).text else null
    }

    private fun swap(mode: Int): String? {
        f.routeMode = mode
        NavigationMapFragmentAction19(f)()
        // Runs work queued on the main looper so the tab is read after it finishes.
        shadowOf(getMainLooper()).idle()
        return time()
    }

    @Test
    fun swapRelabelsAndPlansByModeThenResetClearsEnd() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        f.currentLat = 39.908722; f.currentLng = 116.397499
        f.startLat = 39.908722; f.startLng = 116.397499; f.startAddress = "天安门"
        f.endLat = 39.916345; f.endLng = 116.397155; f.endAddress = "故宫博物院"

        // Mode 1 must show 11 minutes over 848 metres and exchange the start and end coordinates
        // and addresses, with the start input showing the old end and the end input showing 我的位置.
        assertEquals("11分钟 848米", swap(1))
        assertEquals(listOf(39.916345, 116.397155, 39.908722, 116.397499),
            listOf(f.startLat, f.startLng, f.endLat, f.endLng))
        assertEquals(listOf("故宫博物院", "天安门"), listOf(f.startAddress, f.endAddress))
        assertEquals(listOf("故宫博物院", "我的位置"), listOf(text(R.id.et_map_navigation_start), text(R.id.et_map_navigation_end)))

        // The mode 2 swap puts 我的位置 back as the start text; modes 3 and 0 are checked only by the
        // tab, which mode 0 leaves hidden.
        assertEquals("2分钟 848米", swap(2))
        assertEquals(listOf("我的位置", "故宫博物院"), listOf(text(R.id.et_map_navigation_start), text(R.id.et_map_navigation_end)))
        assertEquals("1分钟 848米", swap(3))
        assertEquals(null, swap(0))

        // Inputs are disabled first, so the last assert shows that the reset re-enables them.
        f.setInputsEnabled(false)
        NavigationMapFragmentAction18(f)()
        assertEquals(listOf(0.0, 0.0, ""), listOf(f.endLat, f.endLng, f.endAddress))
        assertEquals("", text(R.id.et_map_navigation_end))
        assertEquals(true, f.requireView().findViewById<View>(R.id.et_map_navigation_end).isEnabled)
    }
}
