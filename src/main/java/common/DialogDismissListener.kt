package common

import android.app.Dialog
import android.view.View

/**
 * Dismisses its dialog on click.
 */
class DialogDismissListener(private val dialog: Dialog) : View.OnClickListener {
    /**
     * dismiss() rather than cancel(), so a cancel listener on the dialog is not called.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
