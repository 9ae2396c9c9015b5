/*
 * Robolectric tests of the bookmarks screen, opened through the drawer. Real PNG files are written
 * into the pictures folder with names in the bookmark form, and then the screen's tabs and cards
 * are checked. Each test starts a fresh MainActivity through App.start, which gives it an empty
 * storage folder. page() finds the RecyclerView of the tab page that the ViewPager shows.
 */
package com.pelrilix.sscmath

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.bookmark.BookmarkPageFragment
import com.pelrilix.sscmath.bookmark.BookmarkFragment
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The bookmarks screen, its tabs and the card actions. */
@RunWith(RobolectricTestRunner::class)
class BookmarksTest {
    /**
     * Each name gets a real 40x30 PNG so that cards can decode a thumbnail. Names are split on "_"
     * into title, page, day, month and a last field.
     */
    private fun write(vararg names: String): List<File> {
        val dir = App.bookmarkFolder.apply { mkdirs() }
        return names.map { name ->
            File(dir, name).also { f ->
                f.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
    }

    private fun openBookmarks(activity: MainActivity) {
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_bookmark, 0)
        App.idle()
    }

    private fun page(activity: MainActivity): RecyclerView {
        val pager = activity.findViewById<ViewPager>(R.id.viewpager_main)
        val bookmarks = activity.supportFragmentManager.fragments.filterIsInstance<BookmarkFragment>().single()
        // The pager also keeps neighbouring pages as fragments, so the page is chosen by its
        // position matching the pager's current item.
        val page = bookmarks.childFragmentManager.fragments.filterIsInstance<BookmarkPageFragment>()
            .first { it.position == pager.currentItem }
        return page.requireView().findViewById(R.id.recycler_view)
    }

    /**
     * Each test that uses this has one bookmark, so the first child of the page is that card.
     */
    private fun card(activity: MainActivity, id: Int) = page(activity).getChildAt(0).findViewById<View>(id)

    @Test
    fun oneSortedTabPerTitleOrNoDataView() {
        val activity = App.start()
        openBookmarks(activity)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_data_container).visibility)
        // The media entry that finds the folder leaves no file behind.
        assertEquals(0, App.bookmarkFolder.list()!!.size)

        // notes.png is not in the @Title_ form and makes no tab. Both Algebra files share one tab,
        // and the tabs come out sorted even though Geometry's file is written first.
        write("@Geometry_2_01_May_1.png", "@Algebra_3_05_December_2.png", "@Algebra_4_06_June_3.png", "notes.png")
        openBookmarks(activity)
        val tabs = activity.findViewById<TabLayout>(R.id.tabs_main)
        assertEquals(listOf("Algebra", "Geometry"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.no_data_container).visibility)

        // Leaving the screen takes its tab pages with it.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_home, 0)
        App.idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is BookmarkPageFragment })
    }

    @Test
    fun tabListsCardsOfItsTitle() {
        val activity = App.start()
        write("@Algebra_3_05_December_1.png", "@Geometry_2_01_May_2.png", "@Algebra_7_12_March_3.png")
        openBookmarks(activity)
        val list = page(activity)
        val cards = (0 until list.childCount).map { list.getChildAt(it) }
        // The Geometry file is on the other tab, so this page has two cards. The date line takes
        // day, month and page from the name: @Algebra_7_12_March_3 gives 12 March (Page - 7). A
        // set is compared because the card order is not checked.
        assertEquals(setOf("05 December (Page - 3)", "12 March (Page - 7)"),
            cards.map { it.findViewById<TextView>(R.id.date_tv).text.toString() }.toSet())
        cards.forEach { assertNotNull(it.findViewById<ImageView>(R.id.thumb_img).drawable) }
    }

    @Test
    fun cardActions() {
        val activity = App.start()
        val file = write("@Algebra_3_05_December_1.png").single()
        openBookmarks(activity)

        // Share wraps ACTION_SEND in a chooser, and the stream URI is the file's absolute path.
        card(activity, R.id.btn_share).performClick()
        val chooser = App.started(activity)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(file.absolutePath, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("using  SSC Math."))

        // Open stores the page field, 3, under key "0", which is Algebra's home index. It then
        // starts the viewer with that title and index.
        card(activity, R.id.btn_open).performClick()
        assertEquals(3, MainActivity.sharedPref.getInt("0", -1))
        val viewer = App.started(activity)
        assertEquals(PDFViewrActivity::class.java.name, viewer.component!!.className)
        assertEquals("Algebra", viewer.getStringExtra("filename"))
        assertEquals(0, viewer.getIntExtra("position", -1))

        // Offline, the same tap shows a dialog and starts nothing.
        App.network(false)
        card(activity, R.id.btn_open).performClick()
        assertTrue(App.dialog().isShowing)
        assertNull(App.started(activity))

        card(activity, R.id.thumb_img).performClick()
        val preview = App.dialog()
        assertTrue(preview.isShowing)
        preview.findViewById<View>(R.id.close_image).performClick()
        assertFalse(preview.isShowing)

        // After deletion and a looper run, the page has no cards.
        card(activity, R.id.btn_delete).performClick()
        App.idle()
        assertFalse(file.exists())
        assertEquals(0, page(activity).childCount)
    }

    @Test
    fun nameWithTooFewFieldsKeepsPageOne() {
        val activity = App.start()
        // This name has too few fields to hold a page field, so Open stores 1.
        write("@Algebra_x.png")
        openBookmarks(activity)
        card(activity, R.id.btn_open).performClick()
        assertEquals(1, MainActivity.sharedPref.getInt("0", -1))
    }
}
