/*
 * Plans walking, transit or driving routes between the start and end coordinates held in public
 * fields, and shows the first route's time and distance in the first route tab. Callers set the
 * coordinates, then call a plan method. RoutePlanSearch answers through the listener in search,
 * which sends walking, transit and driving results to show and ignores the other kinds. Views come
 * from a cache that onDestroyView clears.
 */
package app.map.navigation.ui

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.RouteLine
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.IntegralRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRoutePlanOption
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRoutePlanOption
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.lxzj.map.mfqjdt.R

class NavigationMapFragment : Fragment(R.layout.fragment_navigation_map) {
    var startLat = 0.0
    var startLng = 0.0
    var endLat = 0.0
    var endLng = 0.0
    var currentLat = 0.0
    var currentLng = 0.0
    var startAddress = ""
    var endAddress = ""
    var routeMode = 0
    /**
     * Only non-null lookups are stored, so a view missing now is searched again on the next call.
     */
    private val views = HashMap<Int, View?>()

    /**
     * Created on the first plan call, so the listener is registered once per fragment instance.
     */
    private val search by lazy {
        RoutePlanSearch.newInstance().apply {
            setOnGetRoutePlanResultListener(object : OnGetRoutePlanResultListener {
                override fun onGetWalkingRouteResult(r: WalkingRouteResult?) = show(r?.routeLines)
                override fun onGetTransitRouteResult(r: TransitRouteResult?) = show(r?.routeLines)
                override fun onGetDrivingRouteResult(r: DrivingRouteResult?) = show(r?.routeLines)
                override fun onGetMassTransitRouteResult(r: MassTransitRouteResult?) {}
                override fun onGetIndoorRouteResult(r: IndoorRouteResult?) {}
                override fun onGetBikingRouteResult(r: BikingRouteResult?) {}
                override fun onGetIntegralRouteResult(r: IntegralRouteResult?) {}
            })
        }
    }

    fun findCachedViewById(id: Int): View? = views[id] ?: view?.findViewById<View>(id)?.also { views[id] = it }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cache so a recreated view tree is not served views from the destroyed one.
        views.clear()
    }

    fun setInputsEnabled(enabled: Boolean) {
        findCachedViewById(R.id.et_map_navigation_start)?.isEnabled = enabled
        findCachedViewById(R.id.et_map_navigation_end)?.isEnabled = enabled
    }

    /**
     * Read at call time, so coordinates must be set before planning; unset ones plan from 0.0,
     * 0.0.
     */
    private fun from() = PlanNode.withLocation(LatLng(startLat, startLng))
    private fun to() = PlanNode.withLocation(LatLng(endLat, endLng))

    fun planWalkingRoute() = search.walkingSearch(WalkingRoutePlanOption().from(from()).to(to()))
    fun planBusRoute() = search.transitSearch(TransitRoutePlanOption().from(from()).to(to()))
    fun planDrivingRoute() = search.drivingSearch(DrivingRoutePlanOption().from(from()).to(to()))

    private fun show(lines: List<RouteLine>?) {
        // Only the first route line is used; a null result, null list or empty list leaves the UI
        // unchanged.
        val line = lines?.firstOrNull() ?: return
        val seconds = line.duration
        val metres = line.distance
        val tab = findCachedViewById(R.id.in_map_route_0) ?: return
        // For 3725 s: 3725 / 3600 = 1 hour and 3725 % 3600 / 60 = 2 minutes. Below 3600, for
        // example 59 s, only minutes show, giving 0.
        tab.findViewById<TextView>(R.id.tv_map_3tab_time).text =
            (if (seconds < 3600) "" else "${seconds / 3600}小时") + "${seconds % 3600 / 60}分钟"
        // 999 stays in metres; 1500 becomes 1.5 with one decimal, formatted in the default locale.
        tab.findViewById<TextView>(R.id.tv_map_3tab_distance).text =
            if (metres < 1000) "${metres}米" else "${String.format("%.1f", metres / 1000f)}公里"
        findCachedViewById(R.id.ll_map_3tab)?.visibility = View.VISIBLE
    }

    fun resetNavigation() {
        endLat = 0.0
        endLng = 0.0
        endAddress = ""
        (findCachedViewById(R.id.et_map_navigation_end) as TextView).text = ""
        findCachedViewById(R.id.ll_map_3tab)?.visibility = View.GONE
        setInputsEnabled(true)
    }
}
