/*
 * Gives views keyboard control through their own InputMethodManager, lets activities dispatch work
 * to the UI thread, and adds a fresh MapView to a container.
 */
package app.core.ext

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.baidu.mapapi.map.MapView

private val View.imm get() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/**
 * Needs an attached view; when it is detached the window token is null and nothing is hidden.
 */
fun View.hideKeyboard() {
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun View.showKeyboard() {
    imm.showSoftInput(this, 0)
}

/**
 * runOnUiThread runs the block at once when already on the UI thread, otherwise posts it.
 */
fun Activity.post(block: () -> Unit) = runOnUiThread(block)

fun Activity.runWith(block: () -> Unit) = block()

/**
 * Each call adds another MapView to the container.
 */
fun showMap(context: Context, container: ViewGroup) = container.addView(MapView(context))
