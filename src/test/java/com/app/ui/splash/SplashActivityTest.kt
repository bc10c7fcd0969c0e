/*
 * Robolectric tests of SplashActivity's privacy gate. On first launch a dialog must be agreed
 * before PrivacyState records consent; agreeing initialises the navigation manager, and
 * HomeActivity then opens after 3 seconds. Rejecting finishes with no home screen, and a launch
 * that was already agreed skips the dialog. The last test points the API base at a local
 * StubServer through the app.api.base system property, then waits until AgreementStore holds four
 * agreement URLs.
 */
package com.app.ui.splash

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory
import com.lannovia.jjllss.HomeActivity
import com.lxzj.map.mfqjdt.R
import common.core.util.AgreementStore
import common.privacy.state.PrivacyState
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * Only the channel test starts a server. The field is nullable so tearDown stops one only when
     * it exists.
     */
    private var server: StubServer? = null

    @After
    fun tearDown() {
        server?.stop()
        // Cleared so later tests in the same JVM do not use the address of a stopped server.
        System.clearProperty("app.api.base")
    }

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun opensHomeAfter3s(activity: SplashActivity) {
        // At 2.9 s of looper time nothing may have started, and 100 ms later HomeActivity must
        // have started. So the delay is above 2.9 s and at most 3 s.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(activity).peekNextStartedActivity())
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun firstLaunchAgreeRecordsConsentStartsSdksAndOpensHome() {
        val activity = launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(PrivacyState.isAgreed())
        dialog.findViewById<View>(R.id.btn_privacy_agree).performClick()
        assertTrue(PrivacyState.isAgreed())
        assertTrue(BaiduNaviManagerFactory.getBaiduNaviManager().isInited)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_ani).visibility)
        opensHomeAfter3s(activity)
    }

    @Test
    fun rejectFinishesWithoutHome() {
        val activity = launch()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_privacy_reject).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(PrivacyState.isAgreed())
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun agreedLaunchSkipsDialogSwallowsBackAndOpensHome() {
        PrivacyState.setAgreed(true)
        val activity = launch()
        assertNull(ShadowDialog.getLatestDialog())
        // onKeyDown returning true means the back key is consumed, and the activity must keep
        // running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(activity.isFinishing)
        opensHomeAfter3s(activity)
    }

    @Test
    fun otherChannelFillsStoreFromServerByType() {
        val app = RuntimeEnvironment.getApplication()
        // Sets the UMENG_CHANNEL meta-data to "other" in the package info, so the launch takes the
        // path named in the test: agreement URLs filled from the server.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("UMENG_CHANNEL", "other")
        // Port 0 takes any free port, which is read back through it.port.
        server = StubServer.start(0).also { System.setProperty("app.api.base", "http://127.0.0.1:${it.port}/") }
        launch()
        // The fetch may finish on another thread. This polls up to 101 times, 50 ms apart (about 5
        // s), idling the looper so posted results run, and stops once the last key is filled.
        for (i in 0..100) {
            if (AgreementStore.get("detailed_app_list_agreement") != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // The expected URLs carry port 8765 rather than the stub's random port, so the values come
        // from the server's reply, not from app.api.base.
        val base = "http://127.0.0.1:8765/agreements/"
        assertEquals(base + "privacy.html", AgreementStore.get("privacy_app_agreement"))
        assertEquals(base + "user.html", AgreementStore.get("user_app_agreement"))
        assertEquals(base + "sdk-list.html", AgreementStore.get("sdk_app_list_agreement"))
        assertEquals(base + "app-list.html", AgreementStore.get("detailed_app_list_agreement"))
    }
}
