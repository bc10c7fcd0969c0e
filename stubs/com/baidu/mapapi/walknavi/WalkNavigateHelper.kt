// Stand-in for the Baidu walk navigation SDK's helper (SDK not served; its native engine can't run): plans the great-circle walk.
package com.baidu.mapapi.walknavi

import android.app.Activity
import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam
import com.baidu.platform.comapi.wnplatform.option.EngineOptions
import com.baidu.platform.comapi.wnplatform.option.WNaviEngine

object WalkNavigateHelper : WNaviEngine("步行") {
    @JvmStatic fun getInstance() = this
    fun initNaviEngine(a: Activity, o: EngineOptions, l: IWEngineInitListener) = boot(a, l::engineInitSuccess, l::engineInitFail)
    fun routePlanWithRouteNode(p: WalkNaviLaunchParam, l: IWRoutePlanListener) =
        plan(p.s?.loc, p.e?.loc, 1.2, l::onRoutePlanStart, l::onRoutePlanSuccess) {
            l.onRoutePlanFail(WalkRoutePlanError.PLAN_FAILED)
        }
    fun startWalkNavi(a: Activity) = go()
}
