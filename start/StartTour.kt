package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.ui.splash.SplashActivity
import com.lxzj.map.mfqjdt.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File
import java.time.Duration

// Starts the app as the launcher does, agrees to the privacy dialog and prints each screen's visible texts.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTour {
    @Test
    fun tour() {
        val server = StubServer.start(8765)
        try {
            var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.lxzj.map.mfqjdt", SplashActivity::class.java.name)
            var agreed = false
            while (intent != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<out Activity>
                val activity = Robolectric.buildActivity(type, intent).setup().get()
                idle(0)
                val name = type.simpleName
                show(name, activity.window.decorView)
                val dialog = ShadowDialog.getLatestDialog()
                if (!agreed && dialog != null && dialog.isShowing) {
                    show("$name-privacy", dialog.window!!.decorView)
                    dialog.findViewById<View>(R.id.btn_privacy_agree).performClick()
                    agreed = true
                    println("[click] btn_privacy_agree")
                }
                idle(4)
                intent = shadowOf(activity).nextStartedActivity
            }
        } finally {
            server.stop()
        }
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun show(name: String, root: View) {
        println("== $name")
        texts(root)
        runCatching {
            if (root.width == 0) root.measure(480, 800).also { root.layout(0, 0, 480, 800) }
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("[png] $file")
        }.onFailure { println("[png] skipped: $it") }
    }

    private fun texts(v: View) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) println("  ${v.text}")
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i))
    }
}
