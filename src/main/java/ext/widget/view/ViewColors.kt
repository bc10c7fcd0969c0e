/*
 * Sets text colour; it expects a packed ARGB colour value, not a resource id.
 */
package ext.widget.view

import android.widget.TextView

object ViewColors {
    fun applyColor(button: TextView, color: Int) = button.setTextColor(color)
}
