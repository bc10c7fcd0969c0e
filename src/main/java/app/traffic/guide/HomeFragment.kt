/*
 * Inflates its layout and, when tv_feedback is clicked, opens FeedbackActivity through Anko's
 * fragment startActivity helper.
 */
package app.traffic.guide

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.lannovia.jjllss.feedback.FeedbackActivity
import com.lxzj.map.mfqjdt.R
import org.jetbrains.anko.support.v4.startActivity

class HomeFragment : Fragment(R.layout.fragment_home_mine) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_feedback).setOnClickListener { startActivity<FeedbackActivity>() }
    }
}
