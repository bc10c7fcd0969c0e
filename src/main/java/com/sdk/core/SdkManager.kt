/*
 * Process-wide singleton that initialises the Baidu navigation manager and runs one location
 * client, whose listener keeps the latest fix for lastLocation to return.
 */
package com.sdk.core

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory
import com.lannovia.jjllss.MapApp

class SdkManager private constructor() {
    private var client: LocationClient? = null
    private var location: BDLocation? = null

    fun init() = BaiduNaviManagerFactory.getBaiduNaviManager().init(MapApp.instance)

    fun start() {
        // Stops the client from an earlier start, so repeated calls leave only one running.
        client?.stop()
        client = LocationClient(MapApp.instance).apply {
            registerLocationListener(object : BDAbstractLocationListener() {
                override fun onReceiveLocation(location: BDLocation) {
                    this@SdkManager.location = location
                }
            })
            start()
        }
    }

    /**
     * Null until the first fix arrives.
     */
    fun lastLocation() = location

    companion object {
        private val instance = SdkManager()
        fun get() = instance
    }
}
