/*
 * Runs under Robolectric with a real Glide instance. It checks that TypedRequestBuilder keeps its
 * own type through option calls, and that its download-only request targets File, caches only
 * source data on disk and skips the memory cache.
 */
package app.glide.request

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lxzj.map.mfqjdt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TypedRequestBuilderTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun typedChainStaysTypedAndDownloadOnlyRequestIsOfFile() {
        val builder = TypedRequestBuilder(Glide.get(context), Glide.with(context), Drawable::class.java, context)
        val chained: Any = builder.load(R.mipmap.ic_back).centerCrop().override(48).placeholder(R.mipmap.ic_back)
        // The chain of load, centerCrop, override(48) and placeholder must still be a
        // TypedRequestBuilder before it is loaded into an ImageView.
        assertTrue(chained is TypedRequestBuilder<*>)
        (chained as TypedRequestBuilder<*>).into(ImageView(context))

        val download = builder.downloadOnlyRequest
        // transcodeClass is private in RequestBuilder, so it is read by reflection.
        val transcodeClass = RequestBuilder::class.java.getDeclaredField("transcodeClass").apply { isAccessible = true }
        assertEquals(File::class.java, transcodeClass.get(download))
        assertEquals(DiskCacheStrategy.DATA, download.diskCacheStrategy)
        assertFalse(download.isMemoryCacheable)
    }
}
