// Stand-in for the Baidu bike navigation SDK's helper (SDK not served; its native engine can't run): plans the great-circle ride.
package com.baidu.mapapi.bikenavi

import android.app.Activity
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam
import com.baidu.platform.comapi.wnplatform.option.EngineOptions
import com.baidu.platform.comapi.wnplatform.option.WNaviEngine

object BikeNavigateHelper : WNaviEngine("骑行") {
    @JvmStatic fun getInstance() = this
    fun initNaviEngine(a: Activity, o: EngineOptions, l: IBEngineInitListener) = boot(a, l::engineInitSuccess, l::engineInitFail)
    fun routePlanWithRouteNode(p: BikeNaviLaunchParam, l: IBRoutePlanListener) =
        plan(p.s?.loc, p.e?.loc, if (p.v == 1) 6.0 else 4.0, l::onRoutePlanStart, l::onRoutePlanSuccess) {
            l.onRoutePlanFail(BikeRoutePlanError.PLAN_FAILED)
        }
    fun startBikeNavi(a: Activity) = go()
}
