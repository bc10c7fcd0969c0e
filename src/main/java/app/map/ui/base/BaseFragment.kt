/*
 * Template fragment: inflates getLayoutId() without attaching it, then, once the view exists, runs
 * initView and after it the showSearchHistory hook, which does nothing unless overridden.
 */
package app.map.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int
    abstract fun initView()
    open fun showSearchHistory() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        initView()
        showSearchHistory()
    }
}
