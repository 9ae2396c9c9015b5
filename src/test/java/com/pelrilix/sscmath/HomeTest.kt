/*
 * Robolectric tests of MainActivity: what it reads at start, the home cards, the offline dialog,
 * the slider, the drawer and the ad logging. cards() turns each home card into the texts of its
 * TextViews in view order, so a card reads as name, pages and saved page.
 */
package com.pelrilix.sscmath

import android.content.Intent
import android.util.Log
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.denzcoskun.imageslider.ImageSlider
import com.google.android.material.navigation.NavigationView
import com.pelrilix.sscmath.bookmark.BookmarkFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The start, the home list, the slider, the drawer and the ad events. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private fun cards(activity: MainActivity): List<List<String>> {
        val list = activity.findViewById<RecyclerView>(R.id.home_recycler)
        return (0 until list.childCount).map { App.texts(list.getChildAt(it)) }
    }

    @Test
    fun startReadsListAndSavedPages() {
        // The first start creates MainActivity.sharedPref so a page can be saved under key "1".
        // The second start reads it back and fills savedCounts with 0 for keys never set.
        App.start()
        MainActivity.sharedPref.edit().putInt("1", 2).commit()
        val activity = App.start()
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        assertEquals(listOf("Algebra", "Geometry", "Trigonometry"), MainActivity.dataArray.toList())
        assertEquals(listOf(0, 2, 0), MainActivity.savedCounts)
        assertEquals("Home", activity.supportActionBar!!.title.toString())
        assertEquals(listOf("Geometry", "Pages: 2", "Saved page: 2"), cards(activity)[1])
    }

    @Test
    fun offlineStartShowsDialogThatItsButtonDismisses() {
        App.start(online = false)
        val dialog = App.dialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.btn_dismiss).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun cardTapOpensViewerOrOfflineDialog() {
        val activity = App.start()
        val list = activity.findViewById<RecyclerView>(R.id.home_recycler)
        // The viewer intent carries the title as "filename" and the card index as "position".
        list.getChildAt(2).performClick()
        val intent = App.started(activity)
        assertEquals(PDFViewrActivity::class.java.name, intent.component!!.className)
        assertEquals("Trigonometry", intent.getStringExtra("filename"))
        assertEquals(2, intent.getIntExtra("position", -1))

        App.network(false)
        // With the network gone, a tap shows a dialog and no activity starts.
        list.getChildAt(0).performClick()
        assertTrue(App.dialog().isShowing)
        assertEquals(null, App.started(activity))
    }

    @Test
    fun slideTapOpensItsLink() {
        val activity = App.start()
        val row = activity.findViewById<ImageSlider>(R.id.image_slider).getChildAt(0) as ViewGroup
        // The slider's row holds ten images, and a tap on image 2 starts an ACTION_VIEW intent for
        // that slide's store page.
        assertEquals(10, row.childCount)
        row.getChildAt(2).performClick()
        val intent = App.started(activity)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.sampleapps.gk&hl=en", intent.dataString)
    }

    @Test
    fun drawerItems() {
        val activity = App.start()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        // The fragment the nav host currently shows.
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        // Robolectric draws no frames: the drawer's slide runs on when drawn, a second later.
        fun settle() {
            App.settle()
            drawer.computeScroll()
            App.idle()
        }
        // Counts the no-fill ad failures logged under the activity's tag. Asserting 2 below pins
        // how many ad loads have failed by the time the bookmarks item is chosen.
        fun noFills() = ShadowLog.getLogsForTag("MainActivity").count { it.msg.contains("No fill") }
        // Returns true and opens the drawer, but the slide only completes after settle().
        assertTrue(activity.onSupportNavigateUp())
        settle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // Choosing an item closes the drawer and swaps the nav host's fragment.
        menu.performIdentifierAction(R.id.nav_bookmark, 0)
        settle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertTrue(shown() is BookmarkFragment)
        assertEquals(2, noFills())
        activity.onBackPressed()
        App.idle()
        assertTrue(shown() is HomeFragment)
        // Choosing bookmarks and then home in a row ends on home.
        menu.performIdentifierAction(R.id.nav_bookmark, 0)
        menu.performIdentifierAction(R.id.nav_home, 0)
        App.idle()
        assertTrue(shown() is HomeFragment)

        // Rate us opens the app's store page, more apps starts ACTION_VIEW, and share offers a
        // chooser whose text names the app.
        menu.performIdentifierAction(R.id.nav_rate_us, 0)
        assertEquals("http://play.google.com/store/apps/details?id=com.pelrilix.sscmath",
            App.started(activity).dataString)
        menu.performIdentifierAction(R.id.nav_more_app, 0)
        assertEquals(Intent.ACTION_VIEW, App.started(activity).action)
        menu.performIdentifierAction(R.id.nav_share, 0)
        val chooser = App.started(activity)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("SSC Math"))
    }

    @Test
    fun interstitialEventsAreLoggedUnderTag() {
        App.start()
        // The ad load made during start fails with a no-fill error, and that failure is logged at
        // error level under the activity's tag.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").any { it.type == Log.ERROR && it.msg.contains("No fill") })
    }
}
