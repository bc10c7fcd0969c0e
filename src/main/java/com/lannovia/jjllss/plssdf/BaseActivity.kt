/*
 * Template activity: sets the layout, stores createPresenter() in presenter, then calls initView,
 * initialize with the saved state and observeData, so every later step can use presenter and the
 * views.
 */
package com.lannovia.jjllss.plssdf

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel

abstract class BaseActivity<VM : ViewModel> : FragmentActivity() {
    abstract val layoutId: Int
    /**
     * Reading it before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: VM
    abstract fun createPresenter(): VM
    abstract fun initView()
    abstract fun initialize(savedInstanceState: Bundle?)
    abstract fun observeData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        presenter = createPresenter()
        initView()
        initialize(savedInstanceState)
        observeData()
    }
}
