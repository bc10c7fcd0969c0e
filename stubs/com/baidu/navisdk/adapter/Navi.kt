// Stand-in for the Baidu navigation SDK's managers (SDK not served; its native engine and route servers can't run): drive routes from the great-circle distance.
package com.baidu.navisdk.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.distTo
import com.baidu.mapapi.model.routeText
import com.baidu.navisdk.adapter.struct.BNRoutePlanItem
import com.baidu.navisdk.adapter.struct.RoutePlanInfo

class BNRoutePlanNode private constructor(val latitude: Double, val longitude: Double, val name: String?, val description: String?) {
    class Builder {
        private var la = 0.0
        private var lo = 0.0
        private var n: String? = null
        private var d: String? = null
        fun latitude(v: Double) = apply { la = v }
        fun longitude(v: Double) = apply { lo = v }
        fun name(v: String?) = apply { n = v }
        fun description(v: String?) = apply { d = v }
        fun build() = BNRoutePlanNode(la, lo, n, d)
    }
}

object BaiduNaviManagerFactory {
    @JvmStatic fun getBaiduNaviManager() = NaviManager
    @JvmStatic fun getRoutePlanManager() = PlanManager
    @JvmStatic fun getRouteResultManager() = ResultManager
    @JvmStatic fun getRouteResultSettingManager() = SettingManager
    @JvmStatic fun getRouteGuideManager() = GuideManager
    @JvmStatic fun getCruiserManager() = CruiserManager

    object NaviManager {
        var isInited = false
            private set
        fun init(c: Context) { isInited = true }
    }

    object PlanManager {
        var routePlanInfo: RoutePlanInfo? = null
            private set
        internal var sel = 0
        internal fun cur() = routePlanInfo?.routeTabInfos?.getOrNull(sel)?.let { "${it.pusLabelName} " + routeText(it.length, it.passTime.toDouble()) }

        /**
         * Unlike the SDK, this ignores code, b and any middle nodes and answers at once from the
         * end-to-end distance: one tab under 1 km, else three, e.g. 2000 m gives a first tab of
         * 2200 m and 220 s.
         */
        fun routePlan(nodes: List<BNRoutePlanNode>, code: Int, b: Bundle?, h: Handler?) {
            h?.sendEmptyMessage(1000)
            if (nodes.size < 2) { h?.sendEmptyMessage(1003); return }
            val d = nodes.first().let { LatLng(it.latitude, it.longitude) }.distTo(nodes.last().let { LatLng(it.latitude, it.longitude) })
            val all = listOf(Triple("推荐", 1.1, 10.0), Triple("距离短", 1.0, 8.0), Triple("时间少", 1.3, 14.0))
            routePlanInfo = RoutePlanInfo(all.take(if (d < 1000) 1 else 3).mapTo(ArrayList()) { (n, f, v) -> BNRoutePlanItem(n, d * f, (d * f / v).toLong()) })
            ResultManager.selectRoute(0)
            h?.sendEmptyMessage(1002)
        }
    }

    object ResultManager {
        private var tips: TextView? = null
        private var click: ((Int) -> Unit)? = null
        internal var guided: String? = null

        fun onCreate(a: Activity) { guided = null }
        fun onPause() {}
        fun onResume() {}
        fun onDestroy() { tips = null; click = null }
        fun setRouteClickedListener(l: (Int) -> Unit) { click = l }
        fun showTruckLimitIcon(show: Boolean) {}
        /**
         * Adds a TextView with the selected route's text, not the SDK's tip bar; a tap asks the
         * click listener for the next index, wrapping round to 0.
         */
        fun addYellowTipsToContainer(c: ViewGroup) {
            tips = TextView(c.context).also {
                c.addView(it)
                it.setOnClickListener { PlanManager.routePlanInfo?.routeTabInfos?.size?.takeIf { n -> n > 0 }?.let { n -> click?.invoke((PlanManager.sel + 1) % n) } }
            }
            selectRoute(PlanManager.sel)
        }
        fun selectRoute(i: Int) { PlanManager.sel = i; tips?.text = PlanManager.cur() ?: "" }
        fun fullView() {}
        fun startNavi() { guided = PlanManager.cur() }
    }

    object SettingManager {
        fun setRouteMargin(left: Int, top: Int, right: Int, bottom: Int) {}
    }

    object GuideManager {
        fun selectRoute(i: Int) = ResultManager.selectRoute(i)
        fun onCreate(a: Activity): View = TextView(a).apply {
            text = ResultManager.guided?.let { "驾车导航 $it" } ?: "未开始导航"
            setBackgroundColor(Color.WHITE)
            isClickable = true
        }
    }

    object CruiserManager {
        var isCruiserStarted = false
            private set
        fun stopCruise() { isCruiserStarted = false }
    }
}
