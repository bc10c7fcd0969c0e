// Stand-in for the Baidu bike navigation SDK's launch parameters (SDK not served).
package com.baidu.mapapi.bikenavi.params

import com.baidu.mapapi.model.LatLng

class BikeRouteNodeInfo {
    internal var loc: LatLng? = null
    fun setLocation(l: LatLng) { loc = l }
}

class BikeNaviLaunchParam {
    internal var s: BikeRouteNodeInfo? = null
    internal var e: BikeRouteNodeInfo? = null
    internal var v = 0
    fun startNodeInfo(n: BikeRouteNodeInfo) = apply { s = n }
    fun endNodeInfo(n: BikeRouteNodeInfo) = apply { e = n }
    fun vehicle(x: Int) = apply { v = x }
}
