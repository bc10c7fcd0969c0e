// Stand-in for the kotlin-android-extensions synthetic views of layout activity_home (the plugin cannot run under Maven).
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lxzj.map.mfqjdt.R

/**
 * Each access calls findViewById anew, while the plugin's synthetic properties cache views per
 * activity.
 */
val Activity.ll_one: LinearLayout get() = findViewById(R.id.ll_one)
val Activity.ll_two: LinearLayout get() = findViewById(R.id.ll_two)
val Activity.ll_three: LinearLayout get() = findViewById(R.id.ll_three)
val Activity.iv_one: ImageView get() = findViewById(R.id.iv_one)
val Activity.iv_two: ImageView get() = findViewById(R.id.iv_two)
val Activity.iv_three: ImageView get() = findViewById(R.id.iv_three)
val Activity.tv_one: TextView get() = findViewById(R.id.tv_one)
val Activity.tv_two: TextView get() = findViewById(R.id.tv_two)
val Activity.tv_three: TextView get() = findViewById(R.id.tv_three)
