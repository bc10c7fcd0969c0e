/*
 * Callback bound to one fragment; each invoke calls that fragment's resetNavigation through
 * perform.
 */
package app.map.navigation.ui

import kotlin.jvm.internal.Lambda

class NavigationMapFragmentAction18(val fragment: NavigationMapFragment) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        perform()
    }

    fun perform() { fragment.resetNavigation() }
}
