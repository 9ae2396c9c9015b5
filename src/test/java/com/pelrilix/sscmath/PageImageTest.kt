/*
 * Robolectric tests of the viewer's share and bookmark actions, both of which turn the shown page
 * into a PNG. Each action first asks for WRITE_EXTERNAL_STORAGE and writes nothing until it is
 * granted. grant() grants it through the shadow application. The image is then saved on another
 * thread, so the tests wait through App.waitFor.
 */
package com.pelrilix.sscmath

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/** Sharing a page and bookmarking it as an image. */
@RunWith(RobolectricTestRunner::class)
class PageImageTest {
    private fun grant(viewer: PDFViewrActivity) =
        shadowOf(viewer.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Test
    fun shareAsksPermissionThenOffersPageImage() {
        val viewer = App.openViewer(0).get()
        shadowOf(viewer).clickMenuItem(R.id.action_share)
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            shadowOf(viewer).lastRequestedPermission.requestedPermissions.single())
        // The permission request shows up as a started activity. The next started() is null, so no
        // share went out before the grant.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, App.started(viewer).action)
        assertNull(App.started(viewer))

        grant(viewer)
        shadowOf(viewer).clickMenuItem(R.id.action_share)
        val share = App.waitFor { App.started(viewer) }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("I am preparing for my govt exams using  SSC Math."))
        val image = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared URI is a media-store entry, and its DATA column names the image file, which
        // must not be empty.
        viewer.contentResolver.query(image, null, null, null, null)!!.use {
            it.moveToFirst()
            assertTrue(File(it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))).length() > 0)
        }
    }

    @Test
    fun bookmarkWritesNamedImage() {
        // Geometry is index 1 and opens on saved page 2, so the file name starts with @Geometry_2_
        // followed by today's day and full month name.
        val viewer = App.openViewer(1, savedPage = 2).get()
        grant(viewer)
        shadowOf(viewer).clickMenuItem(R.id.action_bookmark)
        assertEquals("Page Bookmarked successfully!!", App.waitFor { ShadowToast.getTextOfLatestToast() })
        // The dialog shown while saving is gone by the time the toast appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        val now = Date()
        val prefix = "@Geometry_2_" + SimpleDateFormat("dd").format(now) + "_" + SimpleDateFormat("MMMM").format(now) + "_"
        val image = App.bookmarkFolder.listFiles()!!.single()
        assertTrue(image.name, image.name.startsWith(prefix) && image.name.endsWith(".png"))
        assertTrue(image.length() > 0)
    }

    @Test
    fun fullscreenBookmarkButtonAsksPermissionFirst() {
        val viewer = App.openViewer(0).get()
        shadowOf(viewer).clickMenuItem(R.id.action_fullscreen)
        val button = viewer.findViewById<View>(R.id.btn_bookmark)
        button.performClick()
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            shadowOf(viewer).lastRequestedPermission.requestedPermissions.single())
        // Without the grant, not even the folder is created.
        assertFalse(App.bookmarkFolder.exists())

        grant(viewer)
        button.performClick()
        App.waitFor { ShadowToast.getTextOfLatestToast() }
        // Algebra has no saved page, so it opens on page 1 and the name starts with @Algebra_1_.
        assertTrue(App.bookmarkFolder.listFiles()!!.single().name.startsWith("@Algebra_1_"))
    }
}
