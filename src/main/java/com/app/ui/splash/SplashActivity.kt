/*
 * Shows the launch screen: agreement links are stored first, then privacy consent is checked, and
 * once consent exists a Lottie animation plays and a delayed task opens HomeActivity. Accepting
 * the dialog also initializes and starts the SDK before the animation, while rejecting closes the
 * activity. The delayed task and onActivityResult both call startMainActivity, and the
 * mayStartMain flag lets only the first call navigate.
 */
package com.app.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import com.lxzj.map.mfqjdt.R
import com.sdk.core.SdkManager
import com.lannovia.jjllss.HomeActivity
import com.app.ui.base.BaseActivity2
import common.core.util.AgreementStore
import common.core.util.ChannelUtil
import common.network.repository.AgreementRepository
import common.privacy.state.PrivacyState
import common.ui.dialog.privacy.PrivacyDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity2() {
    /**
     * Read and cleared by startMainActivity, so any call after the first returns early.
     */
    private var mayStartMain = true
    private val handler = Handler()
    /**
     * Kept as one Runnable so the task posted in showSplashAnimation is the same one the handler
     * clears in onDestroy.
     */
    private val startMainTask = Runnable { startMainActivity() }
    override fun getLayoutId(): Int = R.layout.activity_splash_one
    override fun initViews() {}
    private val requestCode = 0x1001
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 0x1001 lead on to the home screen; other results are
        // ignored.
        if (requestCode == this.requestCode) {
            startMainActivity()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback, including startMainTask, so a destroyed
        // splash cannot open HomeActivity when the 3000 ms delay ends.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed here, so the user cannot leave the splash with it; all other keys get
        // default handling.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    fun showSplashAnimation() {
        findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.iv_ani).visibility = android.view.View.VISIBLE
        findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.iv_ani).playAnimation()
        handler.postDelayed(startMainTask, 3000)
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadAgreements()
        // In the server branch of loadAgreements the fetch runs asynchronously, so the check below
        // does not wait for those links to be stored.
        checkPrivacyAgreement()
    }

    fun checkPrivacyAgreement() {
        if (PrivacyState.isAgreed()) {
            showSplashAnimation()
        } else {
            PrivacyDialog.show(this, object : PrivacyDialog.OnPrivacyListener {
                override fun onAgree() {
                    // Consent is stored before the SDK starts, so later launches skip the dialog
                    // and go straight to the animation.
                    PrivacyState.setAgreed(true)
                    SdkManager.get().init()
                    SdkManager.get().start()
                    showSplashAnimation()
                }

                override fun onReject() {
                    finish()
                }
            })
        }
    }

    // The Baidu channel uses fixed agreement pages; other channels fetch them from the server
    fun loadAgreements() {
        val isBaidu = ChannelUtil.getChannel(this) == "baidu"
        if (isBaidu) {
            AgreementStore.put(
                "privacy_app_agreement",
                "https://h5.agreement.example/protocol-config/app/d7dc27ab6dcc41af9c4e662e1503cec7.html"
            )
            AgreementStore.put(
                "user_app_agreement",
                "https://h5.agreement.example/protocol-config/app/8d086f1063bb40c2af2cd3ed2b8dc8ce.html"
            )
            AgreementStore.put(
                "sdk_app_list_agreement",
                "https://h5.agreement.example/protocol-config/app/422d7ea39afe448898c771c2d5652ef5.html"
            )
            AgreementStore.put(
                "detailed_app_list_agreement",
                "https://h5.agreement.example/protocol-config/app/30e43258fc7541edb9b37721a28d9364.html"
            )
        } else {
            // Runs on the IO dispatcher, and any exception is swallowed, so a failed request
            // leaves the store untouched.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val resp = AgreementRepository(1).build().load()
                    // Only a 200 response with non-null data is used; each item's protocolType
                    // picks its key, so 7 maps to sdk_app_list_agreement, while null items and
                    // other types are skipped.
                    if (resp.code == 200 && resp.data != null) {
                        for (item in resp.data) {
                            if (item?.protocolType == 1) {
                                AgreementStore.put("privacy_app_agreement", item.protocolUrl)
                            }
                            if (item?.protocolType == 2) {
                                AgreementStore.put("user_app_agreement", item.protocolUrl)
                            }
                            if (item?.protocolType == 7) {
                                AgreementStore.put("sdk_app_list_agreement", item.protocolUrl)
                            }
                            if (item?.protocolType == 8) {
                                AgreementStore.put("detailed_app_list_agreement", item.protocolUrl)
                            }
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
        }
    }


    fun startMainActivity() {
        if (!mayStartMain) {
            return
        }
        // Cleared before navigating, so a second trigger, such as the delayed task firing after a
        // result, stops at the check above.
        mayStartMain = false
        val intent = Intent(this, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("type", 1)
        startActivity(intent)
        finish()
    }
}
