// Stand-in for the Baidu bike navigation SDK's listeners (SDK not served).
package com.baidu.mapapi.bikenavi.adapter

import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError

interface IBEngineInitListener {
    fun engineInitSuccess()
    fun engineInitFail()
}

interface IBRoutePlanListener {
    fun onRoutePlanStart()
    fun onRoutePlanSuccess()
    fun onRoutePlanFail(error: BikeRoutePlanError)
}
