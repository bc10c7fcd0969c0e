// Stand-in for the Baidu walk navigation SDK's launch parameters (SDK not served).
package com.baidu.mapapi.walknavi.params

import com.baidu.mapapi.model.LatLng

class WalkRouteNodeInfo {
    internal var loc: LatLng? = null
    fun setLocation(l: LatLng) { loc = l }
}

class WalkNaviLaunchParam {
    internal var s: WalkRouteNodeInfo? = null
    internal var e: WalkRouteNodeInfo? = null
    internal var mode = 0
    fun startNodeInfo(n: WalkRouteNodeInfo) = apply { s = n }
    fun endNodeInfo(n: WalkRouteNodeInfo) = apply { e = n }
    fun extraNaviMode(x: Int) = apply { mode = x }
}
