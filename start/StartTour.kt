/*
 * Walks the app from a launcher intent through the splash screen, the home screen's three tabs,
 * each guide page, a feedback submission, and the navigation screen's search, route modes, swap
 * and guidance. Taps, typing, toasts and server state are printed alongside each screen's texts.
 * Everything runs against a StubServer on the fixed port 8765. The helpers share the toasts
 * counter so that each new toast is printed once, and every tap or typing step idles one second of
 * looper time before checking for a toast.
 */
package start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.ui.splash.SplashActivity
import com.lxzj.map.mfqjdt.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

// Starts the app as the launcher does, agrees to the privacy dialog and prints each screen's visible texts.
@RunWith(RobolectricTestRunner::class)
class StartTour {
    @Test
    fun tour() {
        // The finally block stops the server even when a step throws.
        val server = StubServer.start(8765)
        try {
            var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.lxzj.map.mfqjdt", SplashActivity::class.java.name)
            var agreed = false
            lateinit var h: Activity
            // Follows the chain of started activities. Each screen is opened and printed, the
            // privacy dialog is agreed the first time it shows, 4 s pass (longer than the splash
            // screen's 3 s delay), and the next started intent is taken. The loop ends when
            // nothing was started, leaving h as the last screen reached.
            while (intent != null) {
                h = open(intent)
                val name = h.javaClass.simpleName
                show(name, h.window.decorView)
                val dialog = ShadowDialog.getLatestDialog()
                // The agreed flag stops a dialog that getLatestDialog still reports from being
                // tapped again on later screens.
                if (!agreed && dialog != null && dialog.isShowing) {
                    show("$name-privacy", dialog.window!!.decorView)
                    println("[tap] btn_privacy_agree")
                    dialog.findViewById<View>(R.id.btn_privacy_agree).performClick()
                    agreed = true
                }
                idle(4)
                intent = shadowOf(h).nextStartedActivity
            }
            // From here h must be the home screen, since its tab ids are looked up on it.
            tap(h, R.id.ll_two)
            show("HomeActivity-guide", h.window.decorView)
            for (id in listOf(R.id.iv_traffic_lights, R.id.iv_traffic_gesture, R.id.iv_traffic_sign, R.id.tv_deduction_item)) {
                tap(h, id)
                val page = open(started(h))
                show("MFGIDTSBE-" + h.resources.getResourceEntryName(id), page.window.decorView)
                page.finish()
            }
            tap(h, R.id.ll_three)
            show("HomeActivity-mine", h.window.decorView)
            tap(h, R.id.tv_feedback)
            val fb = open(started(h))
            show("FeedbackActivity", fb.window.decorView)
            tap(fb, R.id.rb_ts)
            type(fb, R.id.et_idea, "路线规划很好用，希望增加收藏功能")
            type(fb, R.id.et_phone, "13800138000")
            tap(fb, R.id.tv_commit)
            // Waits up to 5 s of wall time for a toast newer than the last one printed, idling the
            // looper every 100 ms, because the feedback reply may arrive from another thread.
            val end = System.currentTimeMillis() + 5000
            while (ShadowToast.shownToastCount() <= toasts && System.currentTimeMillis() < end) { idle(0); Thread.sleep(100) }
            toast()
            println("[finished] FeedbackActivity ${fb.isFinishing}")
            println("[server] feedbacks ${server.feedbacks}")
            tap(h, R.id.ll_one)
            show("HomeActivity-map", h.window.decorView)
            tap(h, R.id.tv_search)
            val nav = open(started(h))
            val v = nav.window.decorView
            show("NavigationMapActivity", v)
            type(nav, R.id.tv_map_search, "故宫")
            show("NavigationMapActivity-suggest", v)
            println("[tap] rv_map_search_result#0")
            // getChildAt(0) is null when the search produced no rows, so the tour then fails here.
            nav.findViewById<RecyclerView>(R.id.rv_map_search_result).getChildAt(0).performClick()
            idle(1); toast()
            show("NavigationMapActivity-drive", v)
            tap(nav, R.id.rb_map_navigation_walk)
            show("NavigationMapActivity-walk", v)
            tap(nav, R.id.rb_map_navigation_bike)
            show("NavigationMapActivity-bike", v)
            tap(nav, R.id.iv_map_navigation_exchange)
            show("NavigationMapActivity-swap", v)
            tap(nav, R.id.rb_map_navigation_drive)
            tap(nav, R.id.tv_map_start_nav)
            show("NavigationGuideFragment", v)
            println("[back]")
            // Back from guidance must return to the map screen. The bike and walk modes each start
            // a separate activity, which is printed and then finished.
            nav.onBackPressed()
            idle(1)
            for (id in listOf(R.id.rb_map_navigation_bike, R.id.rb_map_navigation_walk)) {
                tap(nav, id)
                tap(nav, R.id.tv_map_start_nav)
                val a = open(started(nav))
                show(a.javaClass.simpleName, a.window.decorView)
                a.finish()
            }
        } finally {
            server.stop()
        }
    }

    /**
     * Number of toasts already printed. toast() compares Robolectric's running count against it.
     */
    private var toasts = 0

    /**
     * Builds whatever class the intent names, with the intent attached, so its extras reach the
     * screen.
     */
    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle(0) }
    }

    /**
     * Pops the next started intent, or fails the tour when the last step started nothing.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity ?: error("no activity started")

    private fun tap(a: Activity, id: Int) {
        println("[tap] ${a.resources.getResourceEntryName(id)}")
        a.findViewById<View>(id).performClick()
        idle(1); toast()
    }

    private fun type(a: Activity, id: Int, s: String) {
        println("[type] ${a.resources.getResourceEntryName(id)}: $s")
        // Sets the whole text at once, so listeners see a single change.
        a.findViewById<TextView>(id).text = s
        idle(1); toast()
    }

    private fun toast() {
        // Only the latest toast is printed; if one step shows several toasts, the earlier ones are
        // not printed.
        if (ShadowToast.shownToastCount() > toasts) println("[toast] ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
    }

    /**
     * Advances the looper clock by the given time and runs the tasks that fall due. With 0, only
     * tasks already due run.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun show(name: String, root: View) {
        println("== $name")
        texts(root)
    }

    private fun texts(v: View) {
        // A view that is not shown is skipped together with its whole subtree, so hidden tab pages
        // print nothing. Newlines are flattened so each text prints on one line.
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) println("  ${v.text.toString().replace('\n', ' ')}")
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i))
    }
}
