/*
 * Builds whichever activity the package's launch intent names, not a fixed class. It prints the
 * action bar title and each home card's texts joined with " | ", then draws the whole window into
 * a PNG file.
 */
package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelrilix.sscmath.App
import mediastore.MediaProviderStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The README's start command, not one of the tests: runs the manifest's launcher activity under
 * Robolectric, the app's host here, prints what the home screen shows and saves it as a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // The media provider is registered before the activity is built, as App.start also does,
        // so the start-up queries have a provider.
        Robolectric.setupContentProvider(MediaProviderStandIn::class.java, "media")
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        App.idle()
        println("Title: " + (activity as AppCompatActivity).supportActionBar?.title)
        val list = activity.findViewById<RecyclerView>(com.pelrilix.sscmath.R.id.home_recycler)
        for (i in 0 until list.childCount) println("Card: " + App.texts(list.getChildAt(i)).joinToString(" | "))
        val root = activity.window.decorView
        // With NATIVE graphics mode the draw produces real pixels. The bitmap takes the decor
        // view's laid-out size, so setup() must have run first.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, so the target folder must already exist
        // or FileOutputStream throws.
        val file = File("target/home.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to " + file.absolutePath)
    }
}
