/*
 * Runs a feedback form screen where the user picks a feedback type, enters text and an 11-digit
 * phone number, and submits them. `initialize` wires the views through `findViewCached`, which
 * stores each view by id after its first lookup. A submit builds a `FeedbackRequest` and hands it
 * to `presenter`. The reply comes back through the `feedbackResult` observer registered in
 * `observeData`, which shows the result and closes the screen. A contact dialog is created once,
 * reused on later opens, and can copy a fixed text to the clipboard.
 */
package com.lannovia.jjllss.feedback

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.lxzj.map.mfqjdt.R
import com.weydyf.ghfhyv.FeedbackViewModel
import com.lannovia.jjllss.plssdf.BaseActivity
import com.data.model.FeedbackRequest

import java.util.LinkedHashMap

import common.base.utils.PhoneUtils

import common.core.utils.AppUtils
import common.core.utils.DeviceUtils
import common.core.utils.StatusBarUtil
import common.core.utils.StringUtils
import common.core.utils.showToast
import ext.widget.view.ViewColors

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * function: 反馈
 */
class FeedbackActivity : BaseActivity<FeedbackViewModel>() {

    /**
     * Created on the first `showContactDialog` call and reused after that; it stays null until the
     * contact button is first tapped.
     */
    @JvmField
    var dialog: Dialog? = null
    /**
     * Type code sent with the request: 3, 2, 1 or 99, set by `onFeedbackTypeChanged`. It starts at
     * 1, the same code the `rb_jy` branch assigns.
     */
    @JvmField
    var feedbackType: Int = 1

    override val layoutId: Int
        get() = R.layout.activity_feedback

    override fun initView() {

    }

    override fun initialize(savedInstanceState: Bundle?) {
        // Pads the top bar by the status bar height so the content sits below it.
        StatusBarUtil.setTopPadding(this, findViewCached<ConstraintLayout>(R.id.rl_top))
        StatusBarUtil.setStatusBarMode(this, true)
        findViewCached<ImageView>(R.id.iv_back).setOnClickListener { onCloseClick(it) }

        findViewCached<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reads the field's current length, not the change, so the toast shows on every
                // edit that leaves 200 or more characters, deletions included.
                if (findViewCached<EditText>(R.id.et_idea).text.length >= 200) {
                    "已达到最大输入限制".showToast()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        findViewCached<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })


        findViewCached<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId -> this.onFeedbackTypeChanged(group, checkedId) }
        findViewCached<ImageView>(R.id.iv_back).setOnClickListener { this.onBackClick(it) }
        findViewCached<TextView>(R.id.tv_commit).setOnClickListener { this.onCommitClick(it) }
        findViewCached<TextView>(R.id.tv_lxkf).setOnClickListener { this.onContactClick(it) }
    }

    override fun observeData() {
        // The observer is bound to this activity's lifecycle, so results delivered after the
        // activity is destroyed are not handled.
        presenter.feedbackResult().observe(this) { this.onFeedbackResult(it) }
    }

    /**
     * Any result string is shown as a toast and then the screen closes; nothing here tells success
     * apart from failure.
     */
    private fun onFeedbackResult(result: String) {
        result.showToast()
        finish()
    }

    private fun onFeedbackTypeChanged(group: RadioGroup, checkedId: Int) {
        // Each branch highlights the checked button with feedback_type_checked and resets the other
        // three to feedback_type_unchecked, so exactly one is highlighted. An id outside these four
        // leaves both feedbackType and the colors unchanged.
        when (checkedId) {
            R.id.rb_gz -> {
                feedbackType = 3
                ViewColors.applyColor(findViewCached<RadioButton>(R.id.rb_gz), resources.getColor(R.color.feedback_type_checked))
                ViewColors.applyColor(findViewCached<RadioButton>(R.id.rb_ts), resources.getColor(R.color.feedback_type_unchecked))
                ViewColors.applyColor(findViewCached<RadioButton>(R.id.rb_jy), resources.getColor(R.color.feedback_type_unchecked))
                ViewColors.applyColor(findViewCached<RadioButton>(R.id.rb_qt), resources.getColor(R.color.feedback_type_unchecked))
            }
            R.id.rb_ts -> {
                feedbackType = 2
                ViewColors.applyColor(findViewCached<RadioButton>(R.id.rb_gz), resources.getColor(R.color.feedback_type_unchecked))
                ViewColors.applyColor(findViewCached<RadioButton>(R.id.rb_ts), resources.getColor(R.color.feedback_type_checked))
                ViewColors.applyColor(findViewCached<RadioButton>(R.id.rb_jy), resources.getColor(R.color.feedback_type_unchecked))
                ViewColors.applyColor(findViewCached<RadioButton>(R.id.rb_qt), resources.getColor(R.color.feedback_type_unchecked))
            }
            R.id.rb_jy -> {
                feedbackType = 1
                ViewColors.applyColor(findViewCached<RadioButton>(R.id.rb_gz), resources.getColor(R.color.feedback_type_unchecked))
                ViewColors.applyColor(findViewCached<RadioButton>(R.id.rb_ts), resources.getColor(R.color.feedback_type_unchecked))
                ViewColors.applyColor(findViewCached<RadioButton>(R.id.rb_jy), resources.getColor(R.color.feedback_type_checked))
                ViewColors.applyColor(findViewCached<RadioButton>(R.id.rb_qt), resources.getColor(R.color.feedback_type_unchecked))
            }
            R.id.rb_qt -> {
                feedbackType = 99
                ViewColors.applyColor(findViewCached<RadioButton>(R.id.rb_gz), resources.getColor(R.color.feedback_type_unchecked))
                ViewColors.applyColor(findViewCached<RadioButton>(R.id.rb_ts), resources.getColor(R.color.feedback_type_unchecked))
                ViewColors.applyColor(findViewCached<RadioButton>(R.id.rb_jy), resources.getColor(R.color.feedback_type_unchecked))
                ViewColors.applyColor(findViewCached<RadioButton>(R.id.rb_qt), resources.getColor(R.color.feedback_type_checked))
            }
        }
    }

    private fun onContactClick(v: View) {
        showContactDialog()
    }

    private fun onCloseClick(v: View) {
        finish()
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onCommitClick(v: View) {
        // The raw, untrimmed length is checked first. For example, a 10-digit entry goes to the
        // else branch and shows the phone-number toast, and so does an 11-digit entry with a
        // trailing space removed. An entry of exactly 11 characters goes on to
        // `PhoneUtils.isMobile` and then to the content checks.
        if (findViewCached<EditText>(R.id.et_phone).text.toString().length == 11) {
            if (!PhoneUtils.isMobile((findViewCached<EditText>(R.id.et_phone)).text.toString())) {
                "请输入正确的手机号码".showToast()
                return
            }
            // `trim { it <= ' ' }` drops leading and trailing spaces and control characters, so
            // content made only of whitespace counts as empty.
            if (StringUtils.isEmpty((findViewCached<EditText>(R.id.et_idea)).text.toString().trim { it <= ' ' })) {
                "反馈内容或者联系人不能为空".showToast()
                return
            }
            if (StringUtils.isEmpty(findViewCached<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' })) {
                "反馈内容或者联系人不能为空".showToast()
                return
            }
            if (findViewCached<EditText>(R.id.et_phone).text.toString().length != 11) {
                "反馈内容或者联系人不能为空".showToast()
                return
            }
            // The request is filled only after every check above has passed. Content and contact
            // are trimmed in the same way the checks trimmed them.
            val request = FeedbackRequest()
            request.appSource = "mfqjdt"
            request.appVersion = AppUtils.getVersionName()
            request.deviceId = DeviceUtils.getDeviceId()
            request.content = findViewCached<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            request.contactInformation = findViewCached<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
            request.feedbackType = feedbackType
            // Returns right away; the outcome arrives later through `onFeedbackResult`.
            presenter.submitFeedback(request)
        } else {
            "请输入正确的手机号码".showToast()
        }
    }

    fun showContactDialog() {
        // Lazy creation keeps a single dialog for the activity. The layout and the listeners are
        // still set again on every open, which replaces the previous content view.
        if (dialog == null) {
            dialog = Dialog(this, R.style.ContactDialog)
        }

        dialog!!.setContentView(R.layout.dialog_contact)
        dialog!!.findViewById<View>(R.id.iv_close_dialog).setOnClickListener { onDialogCloseClick(it) }
        dialog!!.findViewById<View>(R.id.tv_copy_qq).setOnClickListener { onCopyQqClick(it) }
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }

    private fun onDialogCloseClick(v: View) {
        // Only reachable from a button inside the dialog, which exists only after
        // `showContactDialog` has assigned `dialog`.
        dialog!!.dismiss()
    }

    private fun onCopyQqClick(v: View) {
        //获取剪贴板管理器：
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val clipData = ClipData.newPlainText("Label", "100000001")
        // 将ClipData内容放到系统剪贴板里。
        clipboard.setPrimaryClip(clipData)

        // Uses the application context, so the toast does not depend on this activity staying
        // alive.
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }


    /**
     * Resolves `FeedbackViewModel` through Koin, scoped to this activity.
     */
    override fun createPresenter(): FeedbackViewModel {
        return getViewModel()
    }

    /**
     * Maps a view id to the view found for it. Entries stay for the activity's lifetime, so a view
     * that is later replaced in the layout keeps its old cached instance.
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    // Returns null when no view with the given id exists
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T {
        // On the first call for an id, the cache misses, `findViewById` runs, and a non-null
        // result is stored. Later calls return the stored view without searching the layout again.
        // An id that is not found is never cached, so it is searched again on each call.
        var view = viewCache[id]
        if (view == null) {
            val foundView = findViewById<T>(id)
            if (foundView != null) {
                viewCache[id] = foundView
                view = foundView
            }
        }
        // The unchecked cast trusts the caller's `T`. Asking for the wrong view type fails only
        // where the result is used as `T`.
        return view as T
    }
}
