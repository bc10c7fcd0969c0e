/*
 * Shows the view BikeNavigateHelper builds for this activity and starts bike navigation. On
 * destroy it sets "is_bike_nav" to true in app_prefs, including destroys caused by configuration
 * changes.
 */
package com.navi.app.ui

import android.app.Activity
import android.os.Bundle
import app.common.util.Prefs
import com.baidu.mapapi.bikenavi.BikeNavigateHelper

class BikeNavActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(BikeNavigateHelper.getInstance().onCreate(this))
        BikeNavigateHelper.getInstance().startBikeNavi(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Prefs.putPref("is_bike_nav", true)
    }
}
