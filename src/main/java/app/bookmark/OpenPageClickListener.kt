package app.bookmark

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.view.Window
import android.widget.ImageButton
import com.pelrilix.sscmath.MainActivity
import com.pelrilix.sscmath.PDFViewrActivity
import com.pelrilix.sscmath.R
import common.DialogDismissListener
import kotlin.jvm.internal.Ref

/**
 * Opens the bookmarked document at the page in item, after saving that page.
 */
class OpenPageClickListener(private val adapter: ThumbnailAdapter, private val item: Ref.IntRef) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val array = MainActivity.dataArray
        // Gives -1 when adapter.fileName is absent from the data array, and the get(posIndex) call
        // below then throws.
        var posIndex = array.indexOf(adapter.fileName)

        //check if there is internet connection
        val connMgr =
            adapter.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connMgr.activeNetworkInfo
        if (networkInfo?.isConnected == true) {
            //there is an active network connection
            // remember the selected page for this document
            val editor = MainActivity.sharedPref.edit()
            // Key is the document's index as text, e.g. index 3 stores under "3". apply() updates
            // the in-memory preferences at once, so the started activity sees the value.
            editor.putInt((posIndex).toString(), item.element)
            editor.apply()

            // Setting values to the intent
            val i = Intent(adapter.context, PDFViewrActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // This is the same string as adapter.fileName whenever posIndex was found.
            i.putExtra("filename", MainActivity.dataArray.get(posIndex))
            i.putExtra("position", posIndex)

            // Starting new activity
            adapter.context.startActivity(i)
        } else {
            //there is no active network connection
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
