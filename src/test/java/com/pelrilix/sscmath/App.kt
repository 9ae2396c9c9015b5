package com.pelrilix.sscmath

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.barteksc.pdfviewer.PDFView
import mediastore.MediaProviderStandIn
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** Shared steps of the tests: the host's part (media provider, network) and what a user sees. */
object App {
    fun start(online: Boolean = true): MainActivity {
        // A device's storage path has no "_": the app splits bookmark paths on it, and
        // Robolectric's own temporary folder names hold one.
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("storage"))
        // Registers MediaProviderStandIn under the "media" authority, so the app's MediaStore
        // calls reach it.
        Robolectric.setupContentProvider(MediaProviderStandIn::class.java, "media")
        network(online)
        // idle() runs the work the activity posted, so its lists are filled on return.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    fun network(online: Boolean) {
        val manager = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Online is Robolectric's default, so only false changes anything; network(true) does not
        // bring a network back.
        if (!online) shadowOf(manager).setActiveNetworkInfo(null)
    }

    /** The app's pictures folder, where bookmark images go. */
    val bookmarkFolder get() = File(Environment.getExternalStorageDirectory(), "Pictures/SSC Math")

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper with its clock a second on, so that animations end. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun started(activity: Activity) = shadowOf(activity).nextStartedActivity

    /** Runs the main looper until [get] gives a value: the viewer loads and saves on other threads. */
    fun <T> waitFor(get: () -> T?): T {
        // 500 tries with 20 ms sleeps give about ten seconds before the timeout.
        repeat(500) {
            idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** Opens the viewer as a user does: a tap on the home card at [position]. */
    fun openViewer(position: Int, savedPage: Int? = null): ActivityController<PDFViewrActivity> {
        val main = start()
        // Saved pages are keyed by the card's position as a string, e.g. "1" for position 1.
        savedPage?.let { MainActivity.sharedPref.edit().putInt("$position", it).commit() }
        main.findViewById<RecyclerView>(R.id.home_recycler).getChildAt(position).performClick()
        // Built from the intent that the tap started, so the viewer gets the same extras.
        val viewer = Robolectric.buildActivity(PDFViewrActivity::class.java, started(main)).setup()
        // pageCount stays 0 until the document has loaded.
        waitFor { viewer.get().findViewById<PDFView>(R.id.pdf_viewer).pageCount.takeIf { it > 0 } }
        return viewer
    }
}
