// Stand-in for the Baidu map SDK's route plan search (SDK not served; its route servers can't be reached): one great-circle route, timed by a speed per mode.
package com.baidu.mapapi.search.route

import android.os.Handler
import android.os.Looper
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.distTo
import com.baidu.mapapi.search.core.RouteLine
import com.baidu.mapapi.search.core.SearchResult
import kotlin.math.roundToInt

class PlanNode private constructor(val location: LatLng) {
    companion object {
        @JvmStatic fun withLocation(l: LatLng) = PlanNode(l)
    }
}

@Suppress("UNCHECKED_CAST")
abstract class PlanOption<T> {
    internal var f: PlanNode? = null
    internal var t: PlanNode? = null
    fun from(n: PlanNode) = apply { f = n } as T
    fun to(n: PlanNode) = apply { t = n } as T
}

class WalkingRoutePlanOption : PlanOption<WalkingRoutePlanOption>()
class TransitRoutePlanOption : PlanOption<TransitRoutePlanOption>()
class DrivingRoutePlanOption : PlanOption<DrivingRoutePlanOption>()
class BikingRoutePlanOption : PlanOption<BikingRoutePlanOption>() {
    internal var r = 0
    fun ridingType(v: Int) = apply { r = v }
}

open class RouteResult internal constructor(val routeLines: List<RouteLine>) :
    SearchResult(if (routeLines.isEmpty()) SearchResult.ERRORNO.RESULT_NOT_FOUND else SearchResult.ERRORNO.NO_ERROR)

class WalkingRouteResult internal constructor(l: List<RouteLine>) : RouteResult(l)
class BikingRouteResult internal constructor(l: List<RouteLine>) : RouteResult(l)
class TransitRouteResult internal constructor(l: List<RouteLine>) : RouteResult(l)
class DrivingRouteResult internal constructor(l: List<RouteLine>) : RouteResult(l)
class MassTransitRouteResult internal constructor() : RouteResult(emptyList())
class IntegralRouteResult internal constructor() : RouteResult(emptyList())
class IndoorRouteResult internal constructor() : RouteResult(emptyList())

interface OnGetRoutePlanResultListener {
    fun onGetWalkingRouteResult(walkingRouteResult: WalkingRouteResult?)
    fun onGetTransitRouteResult(transitRouteResult: TransitRouteResult?)
    fun onGetMassTransitRouteResult(massTransitRouteResult: MassTransitRouteResult?)
    fun onGetDrivingRouteResult(drivingRouteResult: DrivingRouteResult?)
    fun onGetIndoorRouteResult(indoorRouteResult: IndoorRouteResult?)
    fun onGetBikingRouteResult(result: BikingRouteResult?)
    fun onGetIntegralRouteResult(integralRouteResult: IntegralRouteResult?)
}

class RoutePlanSearch private constructor() {
    private var l: OnGetRoutePlanResultListener? = null

    fun setOnGetRoutePlanResultListener(l: OnGetRoutePlanResultListener) { this.l = l }

    /**
     * Where the real search gets road routes from Baidu's servers, this gives one straight line
     * whose duration in seconds is metres over speed, e.g. 1200 m walking at 1.2 m/s takes 1000 s.
     */
    private fun plan(o: PlanOption<*>, speed: Double, send: OnGetRoutePlanResultListener.(List<RouteLine>) -> Unit): Boolean {
        val a = o.f?.location
        val b = o.t?.location
        val lines = if (a == null || b == null) emptyList()
        else a.distTo(b).let { listOf(RouteLine(it.roundToInt(), (it / speed).roundToInt())) }
        return Handler(Looper.getMainLooper()).post { l?.send(lines) }
    }

    fun walkingSearch(o: WalkingRoutePlanOption) = plan(o, 1.2) { onGetWalkingRouteResult(WalkingRouteResult(it)) }
    /**
     * ridingType 1 picks the real SDK's electric bike mode; here it only raises the speed from 4
     * to 6 m/s.
     */
    fun bikingSearch(o: BikingRoutePlanOption) = plan(o, if (o.r == 1) 6.0 else 4.0) { onGetBikingRouteResult(BikingRouteResult(it)) }
    fun transitSearch(o: TransitRoutePlanOption) = plan(o, 6.0) { onGetTransitRouteResult(TransitRouteResult(it)) }
    fun drivingSearch(o: DrivingRoutePlanOption) = plan(o, 10.0) { onGetDrivingRouteResult(DrivingRouteResult(it)) }
    fun destroy() { l = null }

    companion object {
        @JvmStatic fun newInstance() = RoutePlanSearch()
    }
}
