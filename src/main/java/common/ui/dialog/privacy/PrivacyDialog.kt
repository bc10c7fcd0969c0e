/*
 * Shows a non-cancellable privacy dialog. Its two links open the URLs AgreementStore holds for
 * their keys, and its agree and reject buttons dismiss it before notifying the listener.
 */
package common.ui.dialog.privacy

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.lxzj.map.mfqjdt.R
import common.core.util.AgreementStore

object PrivacyDialog {
    interface OnPrivacyListener {
        fun onAgree()
        fun onReject()
    }

    fun show(activity: Activity, listener: OnPrivacyListener) {
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_privacy)
        dialog.setCancelable(false)
        for ((id, key) in listOf(R.id.tv_user_agreement to "user_app_agreement", R.id.tv_privacy_agreement to "privacy_app_agreement")) {
            dialog.findViewById<TextView>(id).setOnClickListener {
                // With no stored URL nothing happens; runCatching drops failures such as a
                // malformed URI or no app to open it.
                AgreementStore.get(key)?.let { runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) } }
            }
        }
        dialog.findViewById<TextView>(R.id.btn_privacy_agree).setOnClickListener { dialog.dismiss(); listener.onAgree() }
        dialog.findViewById<TextView>(R.id.btn_privacy_reject).setOnClickListener { dialog.dismiss(); listener.onReject() }
        dialog.show()
    }
}
