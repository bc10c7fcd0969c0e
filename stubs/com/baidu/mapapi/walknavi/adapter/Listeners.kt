// Stand-in for the Baidu walk navigation SDK's listeners (SDK not served).
package com.baidu.mapapi.walknavi.adapter

import com.baidu.mapapi.walknavi.model.WalkRoutePlanError

interface IWEngineInitListener {
    fun engineInitSuccess()
    fun engineInitFail()
}

interface IWRoutePlanListener {
    fun onRoutePlanStart()
    fun onRoutePlanSuccess()
    fun onRoutePlanFail(error: WalkRoutePlanError)
}
