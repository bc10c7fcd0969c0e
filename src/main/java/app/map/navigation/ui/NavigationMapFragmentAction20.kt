/*
 * Singleton no-argument callback; invoke forwards to perform, which does nothing.
 */
package app.map.navigation.ui

import kotlin.jvm.internal.Lambda

object NavigationMapFragmentAction20 : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        perform()
    }

    fun perform() {
    }
}
