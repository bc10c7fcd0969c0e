/*
 * Forwards a view's clicks to a single-method Listener, replacing any click listener the view
 * already had.
 */
package app.common.core

import android.view.View

object GuideEffects {
    interface Listener {
        fun onTap()
    }

    fun bind(view: View, listener: Listener) = view.setOnClickListener { listener.onTap() }
}
