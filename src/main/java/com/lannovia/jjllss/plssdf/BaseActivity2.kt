/*
 * Template activity: sets the layout from getLayoutId(), then calls initPresenter before initView,
 * which receives the saved state, null on first launch.
 */
package com.lannovia.jjllss.plssdf

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

abstract class BaseActivity2 : FragmentActivity() {
    abstract fun getLayoutId(): Int
    abstract fun initPresenter()
    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initPresenter()
        initView(savedInstanceState)
    }
}
