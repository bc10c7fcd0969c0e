/*
 * Hosts a three-tab screen that keeps each tab's fragment alive inside fl_content and switches
 * between them with hide and show instead of replacing them. initView first reuses any fragments
 * the fragment manager restored, then shows the diary tab through showDefaultTab and wires a click
 * handler to each tab layout. Every handler runs one transaction: it hides all known fragments,
 * resets the tab visuals, adds the tab's fragment on first use or shows it otherwise, highlights
 * the tab and commits. Each tab layout's isSelected flag records which tab is current.
 */
package com.lannovia.jjllss

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import app.traffic.guide.HomeFragment
import app.ui.core.guide.TrafficGuideFragment
import com.gyf.immersionbar.ImmersionBar
import com.lxzj.map.mfqjdt.R
import com.umeng.analytics.MobclickAgent
import com.lannovia.jjllss.oelslf.DiaryFragment
import com.lannovia.jjllss.plssdf.BaseActivity2
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : BaseActivity2() {
    override fun initPresenter() {
    }

    override fun getLayoutId(): Int {
        // This layout supplies fl_content and the ll_, tv_ and iv_ tab views used below through
        // the synthetic import.
        return R.layout.activity_home
    }

    // Starts at zero, so the first back press always falls outside the window and only shows the
    // toast.
    private var lastBackPressedTime: Long = 0

    // Exits only when back is pressed twice within two seconds
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()

        // Presses at 10000 and 11500 ms differ by 1500, which is not over 2000, so finish runs.
        // Presses at 10000 and 12500 differ by 2500, so the toast shows again and the window
        // restarts.
        if (currentTime - lastBackPressedTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressedTime = currentTime
        } else {
            finish()
        }
    }
    // Each stays null until its tab is first opened or restored; hideFragments skips the null ones.
    private var diaryFragment: DiaryFragment? = null
    private var trafficGuideFragment: TrafficGuideFragment? = null
    private var homeFragment: HomeFragment? = null

    private fun showDefaultTab() {
        // The same dark status bar font is reapplied on every tab switch.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()
        // 开启Fragment事务
        val transaction = supportFragmentManager.beginTransaction()
        // diaryFragment must already be set here, so initView creates it before calling this.
        // A restored one is already added, so it is shown and every other restored tab hidden.
        if (diaryFragment!!.isAdded) {
            hideFragments(transaction)
            transaction.show(diaryFragment!!)
        } else {
            // On first launch the new fragment is only added, and no hide step runs in this
            // branch.
            transaction.add(R.id.fl_content, diaryFragment!!)
        }
        tv_one.setTextColor(resources.getColor(R.color.colorAccent))
        iv_one.setImageResource(R.mipmap.ic_tab_one_on)
        // The tab-one handler checks this flag to ignore taps on the tab that is already active.
        ll_one.isSelected = true
        // 提交事务
        transaction.commit()
    }

    // Hides every tab fragment created so far
    private fun hideFragments(transaction: FragmentTransaction) {
        if (diaryFragment != null) {
            transaction.hide(diaryFragment!!)
        }
        if (trafficGuideFragment != null) {
            transaction.hide(trafficGuideFragment!!)
        }
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
    }

    // Puts all tabs back to their unselected colors and icons
    private fun resetTabs() {
        ll_one.isSelected = false
        ll_two.isSelected = false
        ll_three.isSelected = false
        tv_one.setTextColor(resources.getColor(R.color.tab_text_unselected))
        tv_two.setTextColor(resources.getColor(R.color.tab_text_unselected))
        tv_three.setTextColor(resources.getColor(R.color.tab_text_unselected))
        iv_one.setImageResource(R.mipmap.ic_tab_one_off)
        iv_two.setImageResource(R.mipmap.ic_tab_two_off)
        iv_three.setImageResource(R.mipmap.ic_tab_three_off)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // After recreation the fragment manager holds the restored tabs, which are reused.
        supportFragmentManager.fragments.forEach {
            when (it) {
                is DiaryFragment -> diaryFragment = it
                is TrafficGuideFragment -> trafficGuideFragment = it
                is HomeFragment -> homeFragment = it
            }
        }
        // It is created only when nothing was restored, because showDefaultTab dereferences it
        // with !!.
        if (diaryFragment == null) {
            diaryFragment = DiaryFragment()
        }
        showDefaultTab()


        ll_one.setOnClickListener {
            // Tapping the active tab returns early, so no empty transaction is committed and no
            // analytics event is sent.
            if (ll_one.isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            // Hiding every fragment before showing one keeps only the chosen tab visible in
            // fl_content.
            hideFragments(transaction)
            resetTabs()
            // The event is logged only for an actual switch to this tab, after the repeat-tap
            // check.
            MobclickAgent.onEvent(this@HomeActivity, "diary")
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init()
            // Null means this tab was never opened or restored, so its fragment is added.
            // Otherwise the existing instance and its state are reused through show.
            if (diaryFragment == null) {
                diaryFragment = DiaryFragment()
                transaction.add(R.id.fl_content, diaryFragment!!)
            } else {
                transaction.show(diaryFragment!!)

            }

            tv_one.setTextColor(resources.getColor(R.color.colorAccent))
            iv_one.setImageResource(R.mipmap.ic_tab_one_on)
            ll_one.isSelected = true

            // The hides, the add or show and the new tab all take effect together when the
            // transaction commits.
            transaction.commit()
        }
        ll_two.setOnClickListener {
            if (ll_two.isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideFragments(transaction)
            resetTabs()
            MobclickAgent.onEvent(this@HomeActivity, "home")
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init()
            // Tab two follows the same add-once-then-show pattern, using trafficGuideFragment.
            if (trafficGuideFragment == null) {
                trafficGuideFragment = TrafficGuideFragment()
                transaction.add(R.id.fl_content, trafficGuideFragment!!)
            } else {
                transaction.show(trafficGuideFragment!!)
            }


            tv_two.setTextColor(resources.getColor(R.color.colorAccent))
            iv_two.setImageResource(R.mipmap.ic_tab_two_on)
            ll_two.isSelected = true
            transaction.commit()

        }

        ll_three.setOnClickListener {
            if (ll_three.isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideFragments(transaction)
            resetTabs()
            MobclickAgent.onEvent(this@HomeActivity, "home")

            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init()
            // Tab three follows the same pattern, using homeFragment, so it is created only on its
            // first tap.
            if (homeFragment == null) {
                homeFragment = HomeFragment()
                transaction.add(R.id.fl_content, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }
            tv_three.setTextColor(resources.getColor(R.color.colorAccent))
            iv_three.setImageResource(R.mipmap.ic_tab_three_on)
            ll_three.isSelected = true

            transaction.commit()

        }


    }
}
