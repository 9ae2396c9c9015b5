/*
 * Robolectric test of StandaloneActionMode in package m over a real ActionBarContextView. Titles
 * set on the mode reach the view, a menu click and invalidate reach the callback, and finish ends
 * the mode.
 */
package m

import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.ActionBarContextView
import com.pelrilix.sscmath.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The standalone action mode over a real ActionBarContextView. */
@RunWith(RobolectricTestRunner::class)
class ActionModeTest {
    private val calls = mutableListOf<String>()

    /**
     * Each callback appends to calls, so the final assertion checks both which callbacks ran and
     * in what order.
     */
    private val callback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = calls.add("prepare")
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = calls.add("clicked " + item.title)
        override fun onDestroyActionMode(mode: ActionMode) {
            calls.add("destroy")
        }
    }

    @Test
    fun passesTitlesMenuAndFinishOn() {
        val activity = App.start()
        val view = ActionBarContextView(activity)
        val mode = StandaloneActionMode(activity, view, callback, false)
        mode.setTitle("Pages")
        mode.setSubtitle("2 selected")
        val custom = View(activity)
        mode.setCustomView(custom)
        assertEquals("Pages", view.title)
        assertEquals("2 selected", view.subtitle)
        assertSame(custom, mode.customView)

        val item = mode.menu.add("Delete")
        (mode.menu as MenuBuilder).performItemAction(item, 0)
        mode.invalidate()
        // finish is called twice, but destroy appears only once in calls, so the second call does
        // not reach the callback.
        mode.finish()
        mode.finish()
        assertEquals(listOf("clicked Delete", "prepare", "destroy"), calls)
    }
}
