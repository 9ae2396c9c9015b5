/*
 * Displays a password-protected PDF chosen by an index passed in the launching intent, reopens it
 * at the last page stored for that index and saves the current page again on pause. The page
 * number kept in page is one-based, while the viewer works zero-based, so the value is shifted by
 * one when it is read and when it is written. The share and bookmark actions both capture
 * shareImageLayout as a bitmap in BitmapShareTask. The shareMode flag, set just before the task
 * starts, decides whether the bitmap is sent through a share chooser or saved to the gallery by
 * saveBitmap. A connectivity receiver, active only between onStart and onStop, blocks the screen
 * with a dialog while the device is offline. Back handling first leaves the in-app fullscreen mode
 * and only then may show an interstitial ad before closing.
 */
package com.pelrilix.sscmath

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.facebook.ads.InterstitialAd
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnDrawListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date

import source.PdfSource

import utils.MyProgressDilaog

class PDFViewrActivity : AppCompatActivity(), OnPageChangeListener, OnDrawListener {


    /**
     * Index read from the launching intent; as a string it is the preference key for this
     * document's saved page, and it is also the slot updated in MainActivity.savedCounts.
     */
    private var position = 0
    /**
     * One-based number of the page on screen, updated by the page-change lambda in onCreate and
     * written out in onPause.
     */
    private var page = 1
    private lateinit var fileName: String
    private lateinit var pdfView: PDFView
    /**
     * One-based page loaded from preferences; a document never opened before reads as 0.
     */
    private var savedPage = 0

    private lateinit var backButton: AppCompatImageButton
    private lateinit var bookmarkButton: AppCompatImageButton
    /**
     * True while the action bar is hidden and the floating back and bookmark buttons are shown
     * instead; onBackPressed and the back button both use it to restore the normal layout.
     */
    private var fullscreen = false
    /**
     * Read by BitmapShareTask on its worker thread, so each caller must set it before calling
     * execute(): true sends the capture to a share chooser, false saves it to the gallery.
     */
    private var shareMode = true
    /**
     * Month name and day of month are formatted once in onCreate and reused in every saved image
     * name, so the names keep the date on which the screen was opened.
     */
    private lateinit var monthName: String
    private lateinit var dayOfMonth: String

    private lateinit var actionBar: ActionBar
    private var nightMode = false

    private val REQUEST_STORAGE = 1

    private val progressDialog = MyProgressDilaog()

    private lateinit var adView: AdView
    private var interstitialAd: InterstitialAd? = null

    lateinit var noInternetDialog: Dialog

    /**
     * Handles connectivity broadcasts while the activity is started; each report of no
     * connectivity builds and shows a new non-cancelable dialog whose only button calls
     * finishAffinity.
     */
    private val connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {

                val mContext = this@PDFViewrActivity
                noInternetDialog = Dialog(mContext)
                noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                noInternetDialog.setCancelable(false)
                noInternetDialog.setContentView(R.layout.dialog_no_internet)
                noInternetDialog.findViewById<ImageButton>(R.id.btn_dismiss)
                    .setOnClickListener(View.OnClickListener {
                        mContext.finishAffinity()
                    })
                noInternetDialog.show()

            } else {

                // The isInitialized check is needed because reading the lateinit dialog before the
                // first offline broadcast would throw UninitializedPropertyAccessException.
                if (this@PDFViewrActivity::noInternetDialog.isInitialized && noInternetDialog.isShowing) {
                    noInternetDialog.dismiss()
                }

            }
        }
    }

    private fun requestStoragePermission() {
        var permissions = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ActivityCompat.requestPermissions(
            this,
            permissions,
            REQUEST_STORAGE
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The fullscreen window flags are set before the content view is inflated.
        setContentView(R.layout.activity_pdfviewer)
        shareImageLayout =  findViewById(R.id.shareimage_layout)

        // The non-null assertion throws if the intent has no "filename" extra, so every caller
        // must supply one.
        fileName = intent.getStringExtra("filename")!!
        position = intent.getIntExtra("position", 0)

        savedPage =
            MainActivity.sharedPref.getInt(position.toString(), 0)
        // Requires a theme that provides a support action bar; otherwise the assertion throws
        // here.
        actionBar = getSupportActionBar()!!
        actionBar.setTitle(fileName)
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayHomeAsUpEnabled(true)
        pdfView = findViewById(R.id.pdf_viewer)
        try {

            // Any exception while building or loading the document is caught by the empty handler
            // below, which leaves the viewer blank but keeps the activity running.
            val pdfKey: String = getString(R.string.PDFKey)
            // Configure the viewer with the document key and the last saved page, then load it
            var config : PDFView.Configurator = pdfView.fromSource(PdfSource("$fileName.pdf",1))
            config.onPageChange(this)
            // The password is built from the string resource by joining the key to itself with an
            // @ between them.
            config.password("$pdfKey@$pdfKey")
            // The stored page is one-based, so one is subtracted for the viewer: a saved 5 opens
            // zero-based page 4.
            config.defaultPage(savedPage - 1)
            config.enableSwipe(true)
            config.swipeHorizontal(false)
            config.enableDoubletap(true)
            // The viewer reports zero-based pages, so zero-based page 4 is kept as 5, which
            // onPause then saves.
            config.onPageChange(OnPageChangeListener { page, pageCount ->
                this@PDFViewrActivity.page= page+1
            })
            config.load()
        } catch (e: Exception) {

        }
        val monthDate: SimpleDateFormat = SimpleDateFormat("MMMM")
        monthName = monthDate.format(Date(System.currentTimeMillis()))
        val dayDate: SimpleDateFormat = SimpleDateFormat("dd")
         dayOfMonth = dayDate.format(Date(System.currentTimeMillis()))
        // Both floating buttons are shown only in fullscreen mode; the back button hides them
        // again and brings the action bar back, which undoes the fullscreen menu action.
        backButton = findViewById(R.id.btn_back)
        bookmarkButton = findViewById(R.id.btn_bookmark)
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
            backButton.setVisibility(View.GONE)
            bookmarkButton.setVisibility(View.GONE)
                fullscreen =false
                actionBar.show()

        }
            })

        bookmarkButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shareMode = false
                // To check the permission if granted already or not
                if (hasStoragePermission()) {
                    BitmapShareTask(this@PDFViewrActivity).execute()
                } else {
                    requestStoragePermission()
                }
            }
        })
        adView = findViewById<AdView>(R.id.adView);
        val adRequest = AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitialAd = InterstitialAd(this@PDFViewrActivity,getString(R.string.FB_INTRESTITIAL_ADUNIT_ID)  );
        interstitialAd!!.loadAd();


    }



    /**
     * Saves the current page under the position key in shared preferences and copies the same
     * value into MainActivity.savedCounts, so the next onCreate for this position reopens that
     * page.
     */
    override fun onPause() {
        super.onPause()
        val editor: SharedPreferences.Editor = MainActivity.sharedPref.edit()
        editor.putInt(position.toString(), page)
        editor.apply()
        MainActivity.savedCounts.set(position, page)
    }

    /**
     * Captures the share layout on the main thread in onPreExecute, then shares or saves it in
     * doInBackground, depending on shareMode at that moment. The progress dialog opened in
     * onPreExecute is closed in onPostExecute. No parameters are passed to execute().
     */
    @SuppressLint("StaticFieldLeak")
    class BitmapShareTask(activity: PDFViewrActivity) : AsyncTask<String, Void, String>() {
        private var activity: PDFViewrActivity? = null
        private var bitmap: Bitmap? = null
        override fun doInBackground(vararg params: String?): String? {
            try {
                // Only FileNotFoundException is caught below, so any other failure while sharing
                // or saving leaves this method with an exception.
                if (activity!!.shareMode) {
                    // A PNG copy is written to the cache directory, but the share intent below
                    // uses the URI that insertImage returns.
                    val file = File(activity!!.cacheDir.toString() + "/Image.png")
                    FileOutputStream(file).use { bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    val bmpUri = Uri.parse(
                        MediaStore.Images.Media.insertImage(
                            activity!!.contentResolver,
                            bitmap,
                            "Title",
                            null
                        ) ?: throw FileNotFoundException("The media store gave no item")
                    )
                    val Appname = activity!!.resources.getString(R.string.app_name)
                    val shareMessage =
                        "I am preparing for my govt exams using  " + Appname + ".\r\n\r\n*It's* *free*, *Download* *Now*  http://play.google.com/store/apps/details?id=" + activity!!.applicationInfo.packageName + "\r\n\r\nPractice sets with Hindi Explanation.\r\n\r\nMore apps for govt exam like SSC, RRB NTPC, Patwari... etc *Click* *Here* \r\nhttps://play.google.com/store/apps/developer?id=sampledeveloper"

                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri)
                    shareIntent.type = "*/*"
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                    // NEW_TASK is added because startActivity is called from this task's worker
                    // thread.
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity!!.startActivity(Intent.createChooser(shareIntent, "Share"))
                } else {
                    val appName = activity!!.getString(R.string.app_name)
                    // Bookmark mode hands the capture to saveBitmap, using the app name as the
                    // gallery folder.
                    activity!!.saveBitmap(bitmap!!, activity!!, appName)
                }
            } catch (exception: FileNotFoundException) {
                exception.printStackTrace()
            }
            return null
        }

        override fun onPreExecute() {
            // Runs on the main thread before doInBackground, so the layout can be read and drawn
            // here.
            activity!!.progressDialog.show(activity!!)
            val shareImageLayout = activity!!.shareImageLayout
            val totalHeight = shareImageLayout.height
            val totalWidth = shareImageLayout.width

            // createBitmap throws IllegalArgumentException if the layout has not been measured and
            // its width or height is still 0.
            val bitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(bitmap)
            val backgroundDrawable = shareImageLayout.background
            if (backgroundDrawable != null) {
                backgroundDrawable.draw(canvas)
            } else {
                // Without a background drawable, the capture is filled with white so areas the
                // layout does not paint are not left transparent.
                canvas.drawColor(Color.WHITE)
            }

            shareImageLayout.draw(canvas)
            this.bitmap = bitmap
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // Closes the dialog opened in onPreExecute; only bookmark mode confirms the result
            // with a toast.
            activity!!.progressDialog.dialog.dismiss()
            if (!activity!!.shareMode) {
                Toast.makeText(activity, "Page Bookmarked successfully!!", Toast.LENGTH_SHORT)
                    .show()
            }
        }

        init {
            this.activity = activity
        }
    }


    /**
     * Assigned in onCreate and read by BitmapShareTask as the view whose pixels are captured.
     */
    lateinit var shareImageLayout: RelativeLayout

    protected  override fun onStart() {
        super.onStart()
        // Registration here is paired with unregistration in onStop, because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    protected  override fun onStop() {
        super.onStop()
        unregisterReceiver(connectivityReceiver)
    }

    // To check the permission is granted or not
    private fun hasStoragePermission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return true
        }
        return false
    }

    fun saveBitmap(bitmap: Bitmap, context: Context, folderName: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values: ContentValues = createImageValues()
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/$folderName")
            values.put(
                MediaStore.Images.Media.DISPLAY_NAME, "@" + fileName + "_" + page + "_" +
                        dayOfMonth + "_" + monthName + "_" + System.currentTimeMillis()
            )
            values.put(MediaStore.Images.Media.IS_PENDING, true)
            // RELATIVE_PATH and IS_PENDING are introduced in API 29.
            val uri: Uri? = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            // A null URI means the media store refused the insert, and then nothing is written.
            if (uri != null) {
                val outputStream: OutputStream? = context.contentResolver.openOutputStream(uri)
                if (outputStream != null) {
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                        outputStream.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                values.put(MediaStore.Images.Media.IS_PENDING, false)
                context.contentResolver.update(uri, values, null, null)
            }
        } else {
            val imageFileFolder: File = File(
                Environment.getExternalStorageDirectory()
                    .toString() + File.separator + folderName
            )
            if (!imageFileFolder.exists()) {
                imageFileFolder.mkdirs()
            }

            val pdfImage: File = File(
                imageFileFolder,
                "@" + fileName + "_" + page + "_" +
                        dayOfMonth + "_" + monthName + "_" + System.currentTimeMillis() + ".png"
            )
            // If this file cannot be opened, FileOutputStream throws FileNotFoundException, which
            // reaches the catch in BitmapShareTask.doInBackground.
            val outputStream: OutputStream = FileOutputStream(pdfImage)
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (pdfImage.absolutePath != null) {
                val values: ContentValues = createImageValues()
                values.put(MediaStore.Images.Media.DATA, pdfImage.absolutePath)
                // .DATA is deprecated in API 29
                context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
            }
        }
    }

    /**
     * DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, following the MediaStore
     * column units.
     */
    private fun createImageValues(): ContentValues {
        val values: ContentValues = ContentValues()
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        values.put(
            MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000
        )
        values.put(
            MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis()
        )
        return values
    }

    /**
     * Only logs the zero-based page and the page count.
     */
    override fun onPageChanged(page: Int, pageCount: Int) {
        Log.i("page=$page", "pageCount=$pageCount")
        Toast.makeText(this, "" + pageCount, Toast.LENGTH_SHORT)
    }

    override fun onLayerDrawn(canvas: Canvas?, pageWidth: Float, pageHeight: Float, displayedPage: Int) {
        Toast.makeText(this, "" + displayedPage, Toast.LENGTH_SHORT)
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu)
        return true
    }

    /**
     * The rotate action requests the orientation opposite the current one and does nothing for any
     * other orientation value. The share and bookmark actions differ only in the shareMode value
     * they set before starting the capture task. Without storage permission, they request it and
     * return without capturing.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        val id: Int = item.getItemId()

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_rotate) {
            val orientation: Int = resources.configuration.orientation
            when (orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                Configuration.ORIENTATION_PORTRAIT -> requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

                else -> {}
            }
            return true
        } else if (id == R.id.action_share) {
            shareMode = true
            // To check the permission if granted already or not
            if (hasStoragePermission()) {
                BitmapShareTask(this).execute()
            } else {
                requestStoragePermission()
            }
            return true
        } else if (id == R.id.action_bookmark) {
            shareMode = false
            // To check the permission if granted already or not
            if (hasStoragePermission()) {
                BitmapShareTask(this).execute()
            } else {
                requestStoragePermission()
            }
            return true
        } else if (id == R.id.action_night) {
            if (nightMode) {
                nightMode = false
                pdfView.setNightMode(false)
            } else {
                nightMode = true
                pdfView.setNightMode(true)
            }
            // The pages are reloaded so already-rendered pages are drawn again with the new
            // night-mode colours.
            pdfView.loadPages()
            return true
        } else if (id==R.id.action_fullscreen) {
                fullscreen =true
            actionBar.hide()

            backButton.visibility=View.VISIBLE
            bookmarkButton.visibility=View.VISIBLE


            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sends the Up button through onBackPressed, so it follows the same fullscreen and ad steps.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }


    override fun onDestroy() {

        // The interstitial is released before super.onDestroy.
        if (interstitialAd != null)
            interstitialAd!!.destroy()
        super.onDestroy()
    }

    /**
     * In fullscreen, the first back press only restores the action bar and hides the floating
     * buttons. Otherwise, a loaded and still valid interstitial is shown, and super.onBackPressed
     * then closes the activity.
     */
    override fun onBackPressed() {

        if (fullscreen){
            fullscreen =false
            actionBar.show()

            backButton.visibility=View.GONE
            bookmarkButton.visibility=View.GONE
        }else{
            interstitialAd?.let {
                if (it.isAdLoaded && !it.isAdInvalidated) {
                        it.show()
                }
            }
            super.onBackPressed()
        }

    }

    companion object {
        const val ZERO = 0
    }
}
