/*
 * Shows the view WalkNavigateHelper builds for this activity and starts walk navigation. On
 * destroy it sets "is_walk_nav" to true in app_prefs, including destroys caused by configuration
 * changes.
 */
package com.navi.app.ui

import android.app.Activity
import android.os.Bundle
import app.common.util.Prefs
import com.baidu.mapapi.walknavi.WalkNavigateHelper

class WalkNavActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WalkNavigateHelper.getInstance().onCreate(this))
        WalkNavigateHelper.getInstance().startWalkNavi(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Prefs.putPref("is_walk_nav", true)
    }
}
