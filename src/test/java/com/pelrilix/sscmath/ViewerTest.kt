/*
 * Robolectric tests of PDFViewrActivity opened from a home card through App.openViewer. They cover
 * the page it opens at and saves on pause, the menu controls, full-screen mode, and the dialog
 * shown when a connectivity broadcast reports no network.
 */
package com.pelrilix.sscmath

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.view.View
import com.github.barteksc.pdfviewer.PDFView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Reading a PDF, the viewer's controls and a connection loss. */
@RunWith(RobolectricTestRunner::class)
class ViewerTest {
    private fun pdfView(viewer: PDFViewrActivity) = viewer.findViewById<PDFView>(R.id.pdf_viewer)

    @Test
    fun opensAtSavedPageAndSavesPageOnPause() {
        // Saved pages are one-based: a saved 2 opens zero-based currentPage 1. After jumpTo(0),
        // pausing stores 1 both in preference "1" and in MainActivity.savedCounts[1].
        val controller = App.openViewer(1, savedPage = 2)
        val viewer = controller.get()
        assertEquals("Geometry", viewer.supportActionBar!!.title.toString())
        assertEquals(2, pdfView(viewer).pageCount)
        assertEquals(1, pdfView(viewer).currentPage)
        pdfView(viewer).jumpTo(0)
        controller.pause()
        assertEquals(1, MainActivity.sharedPref.getInt("1", -1))
        assertEquals(1, MainActivity.savedCounts[1])
    }

    @Test
    fun noSavedPageOpensFirstPage() {
        val controller = App.openViewer(2)
        assertEquals(0, pdfView(controller.get()).currentPage)
        // With no saved value the viewer shows index 0, and pausing stores page 1.
        controller.pause()
        assertEquals(1, MainActivity.sharedPref.getInt("2", -1))
    }

    @Test
    fun controls() {
        val viewer = App.openViewer(0).get()
        val menu = shadowOf(viewer)
        menu.clickMenuItem(R.id.action_rotate)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, viewer.requestedOrientation)

        // The private nightMode field is read by reflection, and each action_night click flips it.
        val night = PDFView::class.java.getDeclaredField("nightMode").apply { isAccessible = true }
        menu.clickMenuItem(R.id.action_night)
        assertTrue(night.getBoolean(pdfView(viewer)))
        menu.clickMenuItem(R.id.action_night)
        assertFalse(night.getBoolean(pdfView(viewer)))

        val back = viewer.findViewById<View>(R.id.btn_back)
        val bookmark = viewer.findViewById<View>(R.id.btn_bookmark)
        // Full screen hides the action bar and shows the back and bookmark buttons. The back
        // button brings the bar back and hides the bookmark button.
        menu.clickMenuItem(R.id.action_fullscreen)
        assertFalse(viewer.supportActionBar!!.isShowing)
        assertEquals(View.VISIBLE, back.visibility)
        assertEquals(View.VISIBLE, bookmark.visibility)
        back.performClick()
        App.idle()
        assertTrue(viewer.supportActionBar!!.isShowing)
        assertEquals(View.GONE, bookmark.visibility)

        menu.clickMenuItem(R.id.action_fullscreen)
        // In full screen the first back press only leaves full screen, and the second one finishes
        // the activity.
        viewer.onBackPressed()
        App.idle()
        assertTrue(viewer.supportActionBar!!.isShowing)
        assertFalse(viewer.isFinishing)
        viewer.onBackPressed()
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun connectionLossDialog() {
        val viewer = App.openViewer(0).get()
        // A CONNECTIVITY_ACTION broadcast with EXTRA_NO_CONNECTIVITY true shows a non-cancelable
        // dialog. A broadcast without that extra hides it again.
        val lost = Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true)
        viewer.sendBroadcast(lost)
        App.idle()
        val dialog = viewer.noInternetDialog
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelable)
        viewer.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        App.idle()
        assertFalse(dialog.isShowing)

        viewer.sendBroadcast(lost)
        App.idle()
        // The dialog cannot be cancelled, so its button is the way out, and it finishes the
        // viewer.
        viewer.noInternetDialog.findViewById<View>(R.id.btn_dismiss).performClick()
        assertTrue(viewer.isFinishing)
    }
}
