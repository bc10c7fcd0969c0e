/*
 * Shows a guide page whose title and image come from the "title" and "pic" extras. A missing title
 * shows empty text, a missing pic (0) leaves no image, and the back view finishes the activity.
 */
package com.lannovia.jjllss.lkdess

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxzj.map.mfqjdt.R

class MFGIDTSBE : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide_page)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_pic).setImageResource(intent.getIntExtra("pic", 0))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }
}
