/*
 * Robolectric tests of FeedbackActivity against a local StubServer. A valid form is trimmed and
 * sent with its type and app source, and the reply is toasted before the screen finishes. A bad
 * phone number or blank content stops with a message and sends nothing. The tests also cover
 * FeedbackRepository turning a rejected reply into an IOException, the type buttons' codes and
 * colours, and the dialog that copies the QQ number. Each test gets a fresh server on a free port.
 */
package com.lannovia.jjllss.feedback

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import app.feedback.repository.FeedbackRepository
import app.feedback.repository.remote.FeedbackJZRemoteDataSource
import com.data.model.FeedbackRequest
import com.data.model.result.ApiResult
import com.lxzj.map.mfqjdt.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    private lateinit var server: StubServer
    private lateinit var activity: FeedbackActivity

    @Before
    fun setUp() {
        server = StubServer.start(0)
        // Set before the activity is built, so anything created with it already sees the stub's
        // address.
        System.setProperty("app.api.base", "http://127.0.0.1:${server.port}/")
        activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("app.api.base")
    }

    private fun submit(idea: String, phone: String) {
        activity.findViewById<EditText>(R.id.et_idea).setText(idea)
        activity.findViewById<EditText>(R.id.et_phone).setText(phone)
        activity.findViewById<TextView>(R.id.tv_commit).performClick()
    }

    /**
     * Loops up to tries + 1 times, 50 ms apart, idling the main looper so callbacks posted by the
     * network step run, and stops early once the activity is finishing.
     */
    private fun settle(tries: Int) {
        for (i in 0..tries) {
            if (activity.isFinishing) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun validFormReachesServerAndReplyIsToasted() {
        activity.findViewById<RadioButton>(R.id.rb_ts).performClick()
        // The leading spaces and the trailing space and newline must be stripped before sending.
        // rb_ts gives feedbackType 2.
        submit("  路口的灯太暗 \n", "13800138000")
        settle(60)
        val sent = server.feedbacks.single()
        assertEquals("路口的灯太暗", sent["content"].asString)
        assertEquals("13800138000", sent["contactInformation"].asString)
        assertEquals(2, sent["feedbackType"].asInt)
        assertEquals("mfqjdt", sent["appSource"].asString)
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun invalidFormsStopWithMessageAndSendNothing() {
        // Cases: a ten-digit number, an eleven-digit number starting with 12, and content made
        // only of whitespace. Each must show its own toast.
        for ((idea, phone, msg) in listOf(
            Triple("好", "1380013800", "请输入正确的手机号码"),
            Triple("好", "12800138000", "请输入正确的手机号码"),
            Triple(" \t ", "13800138000", "反馈内容或者联系人不能为空"),
        )) {
            submit(idea, phone)
            assertEquals(msg, ShadowToast.getTextOfLatestToast())
        }
        // Gives any request time to reach the server before the test checks that none arrived.
        settle(10)
        assertTrue(server.feedbacks.isEmpty())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun rejectedReplyBecomesError() {
        // Sends an empty FeedbackRequest. The expected message is "Failed to get feedback"
        // followed directly, with no separator, by the server's rejection text.
        val result = runBlocking { FeedbackRepository(FeedbackJZRemoteDataSource()).feedback(FeedbackRequest()) }
        val e = (result as ApiResult.Error).exception
        assertTrue(e is IOException)
        assertEquals("Failed to get feedbackcontent is required", e.message)
    }

    @Test
    fun typeButtonsSetTypeAndColours() {
        val ids = listOf(R.id.rb_gz, R.id.rb_ts, R.id.rb_jy, R.id.rb_qt)
        // Button to code: rb_gz 3, rb_ts 2, rb_jy 1, rb_qt 99. Only the clicked button takes the
        // checked colour.
        for ((id, type) in ids.zip(listOf(3, 2, 1, 99))) {
            activity.findViewById<RadioButton>(id).performClick()
            assertEquals(type, activity.feedbackType)
            for (other in ids) {
                val colour = if (other == id) R.color.feedback_type_checked else R.color.feedback_type_unchecked
                assertEquals(activity.getColor(colour), activity.findViewById<RadioButton>(other).currentTextColor)
            }
        }
    }

    @Test
    fun contactDialogCopiesQqNumber() {
        activity.findViewById<TextView>(R.id.tv_lxkf).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_copy_qq).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The dialog's copy button must put exactly this number on the clipboard and toast
        // success.
        assertEquals("100000001", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }
}
