/*
 * End-to-end Robolectric tests of NavigationMapActivity. Each test opens it with a location, types
 * into the search box, picks the first suggestion, and checks the search and navigation panels,
 * route tabs, history, and the release of maps and pending work. Helpers look views up in the
 * activity, drain the main looper after each input and read suggestion keys from the
 * SuggestionAdapter.
 */
package app.map.ui.navigation

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.map.ui.navigation.adapter.SuggestionAdapter
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.search.core.RouteLine
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.lxzj.map.mfqjdt.R
import com.sdk.core.SdkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NavigationMapActivityTest {
    private lateinit var c: ActivityController<NavigationMapActivity>
    private lateinit var a: NavigationMapActivity
    private val gugong = "北京市东城区景山前街4号"

    /**
     * The default location needs start() to have delivered a fix already, or !! throws; defaults
     * are evaluated before the body, so start() runs before init().
     */
    private fun open(loc: BDLocation = SdkManager.get().run { start(); lastLocation()!! }) {
        SdkManager.get().init()
        val i = Intent(RuntimeEnvironment.getApplication(), NavigationMapActivity::class.java)
            .putExtra("currentLocation", loc).putExtra("city", loc.city).putExtra("addrStr", loc.addrStr)
        c = Robolectric.buildActivity(NavigationMapActivity::class.java, i).setup()
        a = c.get()
        idle()
    }

    // a point this many metres due south of the 故宫 place
    private fun south(m: Double) = BDLocation().apply {
        // One degree of latitude spans 6371000 × π / 180 ≈ 111195 metres on a sphere of that
        // radius, so 1000 m south lowers latitude by about 0.00899 degrees.
        latitude = 39.916345 - m / (6371000 * Math.PI / 180); longitude = 116.397155; city = "北京"
    }

    /**
     * Drains the main looper so posted work finishes before the next assert.
     */
    private fun idle() = shadowOf(getMainLooper()).idle()
    private fun v(id: Int): View = a.findViewById(id)
    private fun text(id: Int, parent: View = a.window.decorView) = parent.findViewById<TextView>(id).text.toString()
    private fun tab(i: Int) = v(listOf(R.id.in_map_route_0, R.id.in_map_route_1, R.id.in_map_route_2)[i])
    private fun click(id: Int) = v(id).performClick().also { idle() }
    private fun type(s: String) = (v(R.id.tv_map_search) as EditText).setText(s).also { idle() }
    private fun rv() = v(R.id.rv_map_search_result) as RecyclerView
    private fun keys() = (rv().adapter as SuggestionAdapter).data.map { it.key }
    /**
     * Clicks the first laid-out row, which is the first suggestion or history entry.
     */
    private fun pick() = rv().getChildAt(0).performClick().also { idle() }

    @Test
    fun searchPickSwapAndBack() {
        open()
        assertEquals(View.VISIBLE, v(R.id.rl_map_search).visibility)
        assertEquals(View.GONE, v(R.id.rl_map_navigation).visibility)
        type("北京")
        assertEquals("相关地址", text(R.id.ll_map_search_title))
        val found = listOf("天安门", "故宫博物院", "北京西站", "北京南站", "天坛公园", "颐和园")
        assertEquals(found, keys())
        // Clearing the text hides the delete icon but keeps the last suggestions listed.
        type("")
        assertEquals(View.GONE, v(R.id.iv_map_search_delete).visibility)
        assertEquals(found, keys())
        // An unmatched query blanks the title and shows the adapter's single empty-layout row.
        type("无此地")
        assertEquals("", text(R.id.ll_map_search_title))
        assertEquals("暂无相关地址", (rv().getChildAt(0) as TextView).text)

        type("故宫")
        // Picking a suggestion switches to the navigation panel, with 我的位置 as start and the picked
        // address as end, and shows the route tabs.
        pick()
        assertEquals(View.VISIBLE, v(R.id.rl_map_navigation).visibility)
        assertEquals(View.GONE, v(R.id.rl_map_search).visibility)
        assertEquals("我的位置", text(R.id.et_map_navigation_start))
        assertEquals(gugong, text(R.id.et_map_navigation_end))
        assertEquals(View.VISIBLE, v(R.id.ll_map_3tab).visibility)
        assertEquals(View.GONE, tab(1).visibility)

        // The exchange button swaps the start and end texts.
        click(R.id.iv_map_navigation_exchange)
        assertEquals(gugong, text(R.id.et_map_navigation_start))
        assertEquals("我的位置", text(R.id.et_map_navigation_end))

        click(R.id.et_map_navigation_start)
        assertEquals(View.VISIBLE, v(R.id.rl_map_search).visibility)
        // Back from a search opened over navigation returns to navigation instead of finishing.
        click(R.id.iv_navigation_map_back)
        assertEquals(View.VISIBLE, v(R.id.rl_map_navigation).visibility)
        assertFalse(a.isFinishing)
    }

    @Test
    fun backWithNoModeCloses() {
        open()
        click(R.id.iv_navigation_map_back)
        // With no mode chosen, Back finishes the activity.
        assertTrue(a.isFinishing)
    }

    @Test
    fun walkResultFillsTabZero() {
        open()
        type("故宫")
        pick()
        click(R.id.rb_map_navigation_walk)
        assertEquals(listOf("推荐路线", "11分钟", "848米"),
            listOf(R.id.tv_map_3tab_route, R.id.tv_map_3tab_time, R.id.tv_map_3tab_distance).map { text(it, tab(0)) })
        val f = a.supportFragmentManager.fragments[0] as NavigationMapFragment
        // A line of 1500 m and 3725 s must read 1 hour 2 minutes (3725 / 3600 = 1, 125 / 60 = 2)
        // and 1.5 km, matching the arithmetic in NavigationMapFragment.show; 999 m and 59 s give
        // 999 metres and 0 minutes.
        f.onGetWalkingRouteResult(WalkingRouteResult(listOf(RouteLine(1500, 3725))))
        assertEquals("1小时2分钟", text(R.id.tv_map_3tab_time, tab(0)))
        assertEquals("1.5公里", text(R.id.tv_map_3tab_distance, tab(0)))
        f.onGetWalkingRouteResult(WalkingRouteResult(listOf(RouteLine(999, 59))))
        assertEquals("0分钟", text(R.id.tv_map_3tab_time, tab(0)))
        assertEquals("999米", text(R.id.tv_map_3tab_distance, tab(0)))
    }

    @Test
    fun driveTabsAndHistoryPickNextTime() {
        // Starts 1000.5 m south of the destination; each of the three tabs is asserted with its
        // own distance text.
        open(south(1000.5))
        assertEquals(View.GONE, v(R.id.ll_map_search_result).visibility)
        type("故宫")
        pick()
        assertEquals(listOf("1公里", "1000米", "1公里"), (0..2).map { text(R.id.tv_map_3tab_distance, tab(it)) })
        a.finish()

        // The second open starts 30 km away with the previous pick stored, so the list opens on
        // history titled 搜索记录 with that single entry.
        open(south(30000.0))
        assertEquals("搜索记录", text(R.id.ll_map_search_title))
        assertEquals(listOf("故宫博物院"), keys())
        pick()
        assertEquals(gugong, text(R.id.et_map_navigation_end))
        assertEquals("1小时2分", text(R.id.tv_map_3tab_time, tab(1)))
    }

    @Test
    fun modeSwitchAndLeavingReleaseMapsAndPendingWork() {
        open()
        type("故宫")
        pick()
        click(R.id.rb_map_navigation_walk)
        val walkMap = (v(R.id.fl_navigation_container) as ViewGroup).getChildAt(0) as MapView
        click(R.id.rb_map_navigation_bike)
        // Switching to bike must empty the walk MapView, so the old map holds no children.
        assertEquals(0, walkMap.childCount)
        click(R.id.tv_map_start_nav)
        // a drive plan whose result messages are still queued, then Back within the second
        v(R.id.rb_map_navigation_drive).performClick()
        c.pause().stop().destroy()
        // Runs everything due within the next two seconds; even then no activity may start after
        // destruction.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(a).nextStartedActivity)
    }
}
