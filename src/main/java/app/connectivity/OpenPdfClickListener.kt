/*
 * Handles a click on one list row: when the active network reports connected, it starts
 * PDFViewrActivity with the row's file name and index. Otherwise it shows a cancelable, untitled
 * no-internet dialog whose button dismisses it. The adapter supplies the context and the file
 * names, and the position fixed at construction picks the row.
 */
package app.connectivity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.view.Window
import android.widget.ImageButton
import com.pelrilix.sscmath.PDFViewrActivity
import com.pelrilix.sscmath.R
import common.DialogDismissListener
import common.PdfListAdapter

class OpenPdfClickListener(private val adapter: PdfListAdapter, private val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        //check if there is internet connection
        val connMgr = adapter.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connMgr.activeNetworkInfo
        // A null activeNetworkInfo compares unequal to true, so having no network at all also
        // leads to the dialog branch.
        if (networkInfo?.isConnected == true) {
            //the device is connected to the internet
            // Starting new intent
            val i = Intent(adapter.context, PDFViewrActivity::class.java)
            // Lets the start succeed even when the adapter's context is not an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.putExtra("filename", adapter.fileNames[position])
            i.putExtra("position", position)
            // Starting new activity
            adapter.context.startActivity(i)
        } else {
            //No internet connection
            val dialog_no_internet = Dialog((adapter.context))
            dialog_no_internet.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog_no_internet.setCancelable(true)
            dialog_no_internet.setContentView(R.layout.dialog_no_internet)
            val btnDismiss: ImageButton = dialog_no_internet.findViewById(R.id.btn_dismiss)
            btnDismiss.setOnClickListener(DialogDismissListener(dialog_no_internet))
            dialog_no_internet.show()
        }
    }
}
