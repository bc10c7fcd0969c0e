/*
 * Places a NavigationMapFragment, given the launch intent's extras as arguments, into full_page.
 */
package app.map.ui.navigation

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.lxzj.map.mfqjdt.R

class NavigationMapActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation_map)
        // Only on first creation: after recreation the fragment manager restores the fragment, and
        // a second add would stack another one.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.full_page, NavigationMapFragment().apply { arguments = intent.extras }).commit()
    }
}
