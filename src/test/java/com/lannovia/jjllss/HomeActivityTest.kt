/*
 * Robolectric tests of HomeActivity's three bottom tabs, its press-back-twice exit, and its map
 * and mine entry points. Tab pages are fragments in fl_content that are hidden and shown rather
 * than replaced. assertTab checks that exactly one page is visible and that only the chosen tab is
 * selected, coloured colorAccent and given its "on" icon. The tests reach the activity through the
 * field a, which recreatedHomeReusesRestoredTabs swaps for the recreated instance.
 */
package com.lannovia.jjllss

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.map.ui.navigation.NavigationMapActivity
import app.traffic.guide.HomeFragment
import app.ui.core.guide.TrafficGuideFragment
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.MapView
import com.lannovia.jjllss.feedback.FeedbackActivity
import com.lannovia.jjllss.oelslf.DiaryFragment
import com.lxzj.map.mfqjdt.R
import com.sdk.core.SdkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * The controller is kept so that a test can recreate the activity.
     */
    private val c = Robolectric.buildActivity(HomeActivity::class.java).setup()
    private var a = c.get()
    private val tabs = listOf(R.id.ll_one, R.id.ll_two, R.id.ll_three)

    private fun click(id: Int) {
        a.findViewById<View>(id).performClick()
        shadowOf(getMainLooper()).idle()
    }

    /**
     * Fragments in the tab container, hidden or not. Their count is the number of distinct tabs
     * opened so far.
     */
    private fun pages() = a.supportFragmentManager.fragments.filter { it.id == R.id.fl_content }
    private fun shown() = pages().filter { !it.isHidden }

    private fun assertTab(i: Int, type: Class<*>) {
        assertEquals(listOf(type), shown().map { it.javaClass })
        val tv = listOf(R.id.tv_one, R.id.tv_two, R.id.tv_three)
        val iv = listOf(R.id.iv_one, R.id.iv_two, R.id.iv_three)
        val on = listOf(R.mipmap.ic_tab_one_on, R.mipmap.ic_tab_two_on, R.mipmap.ic_tab_three_on)
        val off = listOf(R.mipmap.ic_tab_one_off, R.mipmap.ic_tab_two_off, R.mipmap.ic_tab_three_off)
        for (k in 0..2) {
            // Example with i = 1: tabs 0 and 2 must be unselected, with the unselected colour and
            // their off icons, while tab 1 is selected with colorAccent and ic_tab_two_on.
            assertEquals(k == i, a.findViewById<View>(tabs[k]).isSelected)
            assertEquals(a.getColor(if (k == i) R.color.colorAccent else R.color.tab_text_unselected),
                a.findViewById<TextView>(tv[k]).currentTextColor)
            assertEquals((if (k == i) on else off)[k],
                shadowOf(a.findViewById<ImageView>(iv[k]).drawable).createdFromResId)
        }
    }

    @Test
    fun tabsShowOneFragmentMarkOneAndKeepIt() {
        assertTab(0, DiaryFragment::class.java)
        val diary = shown()[0]
        click(R.id.ll_two)
        assertTab(1, TrafficGuideFragment::class.java)
        click(R.id.ll_three)
        assertTab(2, HomeFragment::class.java)
        click(R.id.ll_one)
        assertTab(0, DiaryFragment::class.java)
        // Returning to the first tab must show the same fragment instance, and visiting all three
        // tabs creates exactly three pages.
        assertSame(diary, shown()[0])
        assertEquals(3, pages().size)
    }

    @Test
    fun recreatedHomeReusesRestoredTabs() {
        click(R.id.ll_two)
        // After recreation the activity starts on tab 0 again even though tab 1 was open. Tapping
        // tab 1 reuses its restored fragment, so there are two pages, not three.
        a = c.recreate().get()
        assertTab(0, DiaryFragment::class.java)
        click(R.id.ll_two)
        assertTab(1, TrafficGuideFragment::class.java)
        assertEquals(2, pages().size)
    }

    @Test
    fun secondTapOnCurrentTabChangesNothing() {
        click(R.id.ll_two)
        // Counts log lines tagged MobclickAgent. A repeated tap on the selected tab must neither
        // log another event nor add a page.
        val events = ShadowLog.getLogsForTag("MobclickAgent").size
        click(R.id.ll_two)
        assertEquals(events, ShadowLog.getLogsForTag("MobclickAgent").size)
        assertTab(1, TrafficGuideFragment::class.java)
        assertEquals(2, pages().size)
    }

    @Test
    fun backWarnsAndExitsOnlyWithinTwoSeconds() {
        a.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        // The two-second window is measured on a clock that Thread.sleep advances. After 2.1 s,
        // the second press only warns again, and the third press, made at once after it, exits.
        Thread.sleep(2100)
        a.onBackPressed()
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun mapTabOpensNavigationAndMineTabOpensFeedback() {
        // After starting SdkManager and idling, lastLocation() must be non-null; the search tap
        // must pass that location along.
        SdkManager.get().start()
        shadowOf(getMainLooper()).idle()
        val loc = SdkManager.get().lastLocation()!!
        assertTrue(a.findViewById<android.view.ViewGroup>(R.id.fl_map).getChildAt(0) is MapView)
        click(R.id.tv_search)
        val nav = shadowOf(a).nextStartedActivity
        assertEquals(NavigationMapActivity::class.java.name, nav.component!!.className)
        // The location travels as a Parcelable extra, so the test compares field values, not
        // identity.
        val sent = nav.getParcelableExtra<BDLocation>("currentLocation")!!
        assertEquals(loc.latitude, sent.latitude, 0.0)
        assertEquals(loc.city, nav.getStringExtra("city"))
        assertEquals(loc.addrStr, nav.getStringExtra("addrStr"))
        click(R.id.ll_three)
        click(R.id.tv_feedback)
        assertEquals(FeedbackActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }
}
