// Stand-in for the Baidu map SDK's map view, status and markers (SDK not served; its native renderer can't run): a plain view that lists what the map holds.
package com.baidu.mapapi.map

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.mapapi.model.LatLng

enum class MapLanguage { CHINESE, ENGLISH }

class BitmapDescriptor internal constructor(val resId: Int)

object BitmapDescriptorFactory {
    @JvmStatic fun fromResource(resId: Int) = BitmapDescriptor(resId)
}

class MapStatus(val target: LatLng?, val zoom: Float) {
    class Builder {
        private var t: LatLng? = null
        private var z = 12f
        fun target(l: LatLng) = apply { t = l }
        fun zoom(v: Float) = apply { z = v }
        fun build() = MapStatus(t, z)
    }
}

class MapStatusUpdate internal constructor(internal val status: MapStatus)

object MapStatusUpdateFactory {
    @JvmStatic fun newMapStatus(s: MapStatus) = MapStatusUpdate(s)
}

class MyLocationData(val accuracy: Float, val latitude: Double, val longitude: Double) {
    class Builder {
        private var a = 0f
        private var la = 0.0
        private var lo = 0.0
        fun accuracy(v: Float) = apply { a = v }
        fun latitude(v: Double) = apply { la = v }
        fun longitude(v: Double) = apply { lo = v }
        fun build() = MyLocationData(a, la, lo)
    }
}

open class Overlay internal constructor()

class Marker internal constructor(val position: LatLng?, val icon: BitmapDescriptor?, val zIndex: Int) : Overlay() {
    var isDraggable = false
}

class MarkerOptions {
    private var p: LatLng? = null
    private var i: BitmapDescriptor? = null
    private var z = 0
    private var d = false
    fun position(l: LatLng) = apply { p = l }
    fun icon(b: BitmapDescriptor) = apply { i = b }
    fun zIndex(v: Int) = apply { z = v }
    fun draggable(v: Boolean) = apply { d = v }
    internal fun create() = Marker(p, i, z).also { it.isDraggable = d }
}

class BaiduMap internal constructor(private val out: (String) -> Unit) {
    private var loc: LatLng? = null
    private var st: MapStatus? = null
    private val marks = ArrayList<Marker>()
    internal var route: String? = null
        set(v) { field = v; draw() }

    fun setMyLocationData(d: MyLocationData) { loc = LatLng(d.latitude, d.longitude); draw() }
    fun animateMapStatus(u: MapStatusUpdate) { st = u.status; draw() }
    fun addOverlay(o: MarkerOptions): Overlay = o.create().also { marks += it; draw() }

    private fun draw() = out(listOfNotNull("地图",
        (st?.target ?: loc)?.let { "%.5f, %.5f".format(it.latitude, it.longitude) },
        "${marks.size}个标记".takeIf { marks.isNotEmpty() }, route).joinToString("\n"))
}

/**
 * Unlike the Baidu MapView, which renders map tiles, this stub is a FrameLayout with one centred
 * TextView that shows the lines BaiduMap's draw() produces: coordinates, marker count and route.
 */
class MapView(context: Context) : FrameLayout(context) {
    private val label = TextView(context).apply { gravity = Gravity.CENTER; text = "地图" }
    val map = BaiduMap { label.text = it }

    init {
        setBackgroundColor(0xFFF2F0EB.toInt())
        addView(label, LayoutParams(-1, -1))
    }

    /**
     * In this stub the lifecycle calls do nothing, and onDestroy only removes the label.
     */
    fun onPause() {}
    fun onResume() {}
    fun onDestroy() = removeAllViews()
}
