/*
 * Template activity: sets the layout before initViews so views can be found there, then calls
 * initData with the saved state, which is null on first launch.
 */
package com.app.ui.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

abstract class BaseActivity2 : FragmentActivity() {
    abstract fun getLayoutId(): Int
    abstract fun initViews()
    abstract fun initData(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initViews()
        initData(savedInstanceState)
    }
}
