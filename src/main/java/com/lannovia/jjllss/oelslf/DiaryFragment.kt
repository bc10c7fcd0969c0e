/*
 * Shows a map in fl_map and, when tv_search is clicked, opens NavigationMapActivity with
 * SdkManager's last location and its city and address as extras.
 */
package com.lannovia.jjllss.oelslf

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.core.ext.showMap
import app.map.ui.navigation.NavigationMapActivity
import com.lxzj.map.mfqjdt.R
import com.sdk.core.SdkManager
import org.jetbrains.anko.support.v4.startActivity

class DiaryFragment : Fragment(R.layout.fragment_diary) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showMap(requireActivity(), view.findViewById(R.id.fl_map))
        view.findViewById<View>(R.id.tv_search).setOnClickListener {
            // Null until the location listener has delivered a fix; city and addrStr are then
            // passed as null too.
            val location = SdkManager.get().lastLocation()
            startActivity<NavigationMapActivity>("currentLocation" to location, "city" to location?.city, "addrStr" to location?.addrStr)
        }
    }
}
