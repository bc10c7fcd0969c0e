// Stand-in for the Baidu map SDK's LatLng (SDK not served), with the great-circle distance the other stand-ins use.
package com.baidu.mapapi.model

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

data class LatLng(val latitude: Double, val longitude: Double)

internal fun LatLng.distTo(o: LatLng): Double {
    val r = Math.PI / 180
    val a = sin((o.latitude - latitude) * r / 2)
    val b = sin((o.longitude - longitude) * r / 2)
    return 2 * 6371000.0 * asin(sqrt(a * a + cos(latitude * r) * cos(o.latitude * r) * b * b))
}

internal fun routeText(m: Double, s: Double) =
    (if (m < 1000) "${m.toInt()}米" else "%.1f公里".format(m / 1000)) + " 约${(s / 60).toInt()}分钟"
