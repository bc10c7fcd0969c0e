/*
 * Checks, with Robolectric, that each picture on the traffic guide tab starts MFGIDTSBE with the
 * matching title and image extras, and that the started page shows them and closes on back. It
 * also checks that the banner container holds exactly one child after a resume and after a
 * detach/attach cycle. Both tests reach the fragment through guide(), which taps the ll_two tab.
 */
package app.ui.core.guide

import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lannovia.jjllss.HomeActivity
import com.lannovia.jjllss.lkdess.MFGIDTSBE
import com.lxzj.map.mfqjdt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrafficGuideFragmentTest {
    /**
     * JUnit makes a new instance of the class for each test, so each test gets its own resumed
     * HomeActivity.
     */
    private val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
    private val fm = home.get().supportFragmentManager

    private fun guide(): TrafficGuideFragment {
        home.get().findViewById<View>(R.id.ll_two).performClick()
        // Runs the posted tab transaction. single() fails if the guide fragment is missing or
        // present twice.
        shadowOf(getMainLooper()).idle()
        return fm.fragments.filterIsInstance<TrafficGuideFragment>().single()
    }

    @Test
    fun eachPictureOpensItsGuidePage() {
        val v = guide().requireView()
        mapOf(
            R.id.iv_traffic_lights to ("交通信号灯" to R.mipmap.ic_traffic_lights),
            R.id.iv_traffic_gesture to ("交警手势" to R.mipmap.ic_traffic_gesture),
            R.id.iv_traffic_sign to ("交通标志" to R.mipmap.ic_traffic_sign),
            R.id.tv_deduction_item to ("扣分事项" to R.mipmap.ic_deduction_item)
        ).forEach { (id, page) ->
            v.findViewById<View>(id).performClick()
            // nextStartedActivity removes the intent it returns, so each iteration sees only the
            // activity started by its own click.
            val i = shadowOf(home.get()).nextStartedActivity
            assertEquals(MFGIDTSBE::class.java.name, i.component!!.className)
            assertEquals(page.first, i.getStringExtra("title"))
            assertEquals(page.second, i.getIntExtra("pic", 0))
            val p = Robolectric.buildActivity(MFGIDTSBE::class.java, i).setup().get()
            assertEquals(page.first, p.findViewById<TextView>(R.id.tv_title).text.toString())
            assertEquals(page.second, shadowOf(p.findViewById<ImageView>(R.id.iv_pic).drawable).createdFromResId)
            p.findViewById<View>(R.id.iv_back).performClick()
            assertTrue(p.isFinishing)
        }
    }

    @Test
    fun bannerShowsOncePerViewCreation() {
        val f = guide()
        fun banners() = f.requireView().findViewById<ViewGroup>(R.id.fl_n_a).childCount
        assertEquals(1, banners())
        home.pause().resume()
        assertEquals(1, banners())
        // Detach destroys the fragment's view and attach creates a new one, which must again end
        // with one banner, not two.
        fm.beginTransaction().detach(f).commitNow()
        fm.beginTransaction().attach(f).commitNow()
        assertEquals(1, banners())
    }
}
