// Stand-in for the Baidu bike/walk navigation SDK's engine options and shared engine (SDK not served; its native engine can't run).
package com.baidu.platform.comapi.wnplatform.option

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.baidu.mapapi.map.MapLanguage
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.distTo
import com.baidu.mapapi.model.routeText

class EngineOptions private constructor(val language: MapLanguage) {
    class Builder {
        private var l = MapLanguage.CHINESE
        fun setLanguageType(v: MapLanguage) = apply { l = v }
        fun build() = EngineOptions(l)
    }
}

open class WNaviEngine internal constructor(private val mode: String) {
    var isInitEngine = false
        private set
    private var dist = -1.0
    private var speed = 1.0
    private var on = false
    private var view: TextView? = null

    internal fun boot(a: Activity, ok: () -> Unit, fail: () -> Unit) =
        if (a.isFinishing) fail() else { isInitEngine = true; ok() }

    fun unInitNaviEngine() { isInitEngine = false; on = false; dist = -1.0 }

    internal fun plan(a: LatLng?, b: LatLng?, sp: Double, start: () -> Unit, ok: () -> Unit, fail: () -> Unit) {
        start()
        if (!isInitEngine || a == null || b == null) { dist = -1.0; fail() } else { dist = a.distTo(b); speed = sp; ok() }
    }

    private fun text() = if (dist < 0) "${mode}未算路" else (if (on) "${mode}导航中 " else "$mode ") + routeText(dist, dist / speed)

    /**
     * Rather than drawing the planned route on the map as the real helpers do, this only stores
     * the route text there, and x is ignored.
     */
    fun displayRoutePlanResult(v: MapView?, x: Any?) { v?.map?.route = text() }

    fun onCreate(a: Activity): View = TextView(a).also { view = it; it.text = text() }

    internal fun go() { on = dist >= 0; view?.text = text() }
}
