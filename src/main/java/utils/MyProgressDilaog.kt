package utils

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.ProgressBar

/**
 * A plain, non-cancelable progress dialog; [dialog] is the one last shown.
 */
class MyProgressDilaog {
    /**
     * lateinit: reading it before the first show() throws.
     */
    lateinit var dialog: Dialog

    fun show(activity: Activity): Dialog {
        // Each call makes a new dialog and replaces the field; an earlier one stays open unless
        // closed through its own reference.
        dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(ProgressBar(activity))
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }
}
