/*
 * Shows a traffic guide screen whose four image tiles each open the same detail screen, passing
 * that tile's title and picture. initView stores a true "isFirst1" flag through SpUtils, calls
 * GuideSetup and binds a tap listener to each tile. onResume reads that flag and clears it before
 * showing a banner in the fl_n_a container.
 */
package app.ui.core.guide

import android.widget.FrameLayout
import android.widget.ImageView
import app.common.core.GuideEffects
import app.common.core.GuideSetup
import app.common.core.SpUtils
import app.feature.core.AppNavigator
import app.ui.core.base.BaseFragment
import com.lxzj.map.mfqjdt.R
import com.lannovia.jjllss.lkdess.MFGIDTSBE
import org.jetbrains.anko.support.v4.startActivity

class TrafficGuideFragment : BaseFragment() {


    /**
     * The flag is cleared before the banner call, so resuming again, such as after returning from
     * a detail screen, does not load a second banner.
     */
    override fun onResume() {
        super.onResume()
        // initView sets the flag, so the banner is shown only once per view creation
        if (SpUtils.get("isFirst1")){
            SpUtils.put("isFirst1", false)
            AppNavigator.showBanner(requireActivity(),requireView().findViewById<FrameLayout>(R.id.fl_n_a))
        }

    }

    override fun initView() {
        // Set here so that the next onResume shows the banner.
        SpUtils.put("isFirst1", true)
        GuideSetup.show(requireActivity(), true)

        // AppNavigator.openPage is given the launch as a lambda, so whether and when the detail
        // screen starts is up to openPage.
        GuideEffects.bind(requireView().findViewById<ImageView>(R.id.iv_traffic_lights), object : GuideEffects.Listener {
            override fun onTap() {
                AppNavigator.openPage(requireActivity()) {
                    // The extra keys "title" and "pic" are repeated in all four tiles and must
                    // stay the same in each.
                    startActivity<MFGIDTSBE>(
                        "title" to "交通信号灯",
                        "pic" to R.mipmap.ic_traffic_lights
                    )
                }
            }
        })


        GuideEffects.bind(requireView().findViewById<ImageView>(R.id.iv_traffic_gesture), object : GuideEffects.Listener {
            override fun onTap() {
                AppNavigator.openPage(requireActivity()) {
                    startActivity<MFGIDTSBE>(
                        "title" to "交警手势",
                        "pic" to R.mipmap.ic_traffic_gesture
                    )
                }
            }
        })


        GuideEffects.bind(requireView().findViewById<ImageView>(R.id.iv_traffic_sign), object : GuideEffects.Listener {
            override fun onTap() {
                AppNavigator.openPage(requireActivity()) {
                    startActivity<MFGIDTSBE>(
                        "title" to "交通标志",
                        "pic" to R.mipmap.ic_traffic_sign
                    )
                }
            }
        })


        // Unlike the other three ids, this id starts with "tv", yet it is looked up as an
        // ImageView.
        GuideEffects.bind(requireView().findViewById<ImageView>(R.id.tv_deduction_item), object : GuideEffects.Listener {
            override fun onTap() {
                AppNavigator.openPage(requireActivity()) {
                    startActivity<MFGIDTSBE>(
                        "title" to "扣分事项",
                        "pic" to R.mipmap.ic_deduction_item
                    )
                }
            }
        })

    }

    /**
     * Left empty; all setup for this screen runs in initView.
     */
    override fun initData() {
    }

    /**
     * This layout must contain fl_n_a and the four tile ids used in initView.
     */
    override fun getLayoutId() = R.layout.fragment_traffic_guide
}
