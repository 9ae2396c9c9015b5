/*
 * Builds the bookmark screen from image files saved in the app's pictures folder. onViewCreated
 * finds that folder, keeps files whose path text after the last '@' contains '_', and fills the
 * companion lists filePaths and tabTitles. It then attaches a TopicsPagerAdapter to the pager and
 * shows the tabs as a scrollable bar. The size of the first readable image is stored once as
 * thumbWidth and thumbHeight. When the folder exists but holds no files, a no-data view is shown
 * instead.
 */
package com.pelrilix.sscmath.bookmark

import android.content.ContentValues
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pelrilix.sscmath.R
import app.bookmark.TopicsPagerAdapter
import java.io.File

class BookmarkFragment : Fragment() {
    lateinit var viewpager_main: ViewPager
    lateinit var tabs_main: TabLayout
    lateinit var no_data_container: RelativeLayout
    lateinit var allFiles: Array<File>

    /**
     * These fields are shared by all instances. The two lists are cleared and refilled each time a
     * non-empty folder is read, while the thumbnail size keeps the first nonzero measurement for
     * as long as the process lives.
     */
    companion object {
        val emptyInstance: BookmarkFragment? = null
        @JvmField
        var tabTitles = ArrayList<String>()
        @JvmField
        var filePaths = ArrayList<String>()
        @JvmField
        var thumbWidth = 0
        @JvmField
        var thumbHeight = 0
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_bookmark, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as AppCompatActivity).supportActionBar?.title = "Bookmark"
        viewpager_main = view.findViewById(R.id.viewpager_main)
        tabs_main = view.findViewById(R.id.tabs_main)
        no_data_container = view.findViewById(R.id.no_data_container)

        val folder: File
        // From Android 10 (Q) the folder path is learned through MediaStore. Older versions build
        // it from the external storage root plus the app name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Insert a pending image entry to find out where the app's pictures folder lives
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/" + getString(R.string.app_name))
            values.put(MediaStore.Images.Media.IS_PENDING, true)
            val uri: Uri? = requireContext().contentResolver
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            // Both the insert and the query must return non-null here, or the !! operators throw.
            val cursor = requireActivity().contentResolver.query(uri!!, null, null, null, null)!!
            cursor.moveToFirst()
            val path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
            cursor.close()
            // The entry was needed only for its path, so it goes again with its placeholder file.
            requireContext().contentResolver.delete(uri, null, null)
            // Drops the file name, e.g. /storage/emulated/0/Pictures/Name/x.png gives
            // /storage/emulated/0/Pictures/Name.
            val str = path.subSequence(0, path.lastIndexOf("/")).toString()
            folder = File(str)
        } else {
            val str = Environment.getExternalStorageDirectory().path.toString() + "/" + getString(R.string.app_name)
            folder = File(str)
        }

        // listFiles returns null when the folder is missing or unreadable. In that case neither
        // the pager nor the no-data view is touched.
        if (folder.listFiles() != null) {
            allFiles = folder.listFiles()!!
            if (allFiles.size > 0) {
                filePaths.clear()
                tabTitles.clear()
                for (file in allFiles) {
                    // The whole absolute path is checked, so every file inside a folder named
                    // after the app passes.
                    if (file.absolutePath.contains(resources.getString(R.string.app_name))) {
                        // With no '@' in the path, lastIndexOf gives -1 and the whole path is
                        // used.
                        val str = file.absolutePath.substring(file.absolutePath.lastIndexOf("@") + 1)
                        // A name with no '_' after '@' is no bookmark and has no title.
                        if (!str.contains("_")) continue
                        // Only the first matching file that decodes is measured; e.g. 1080x1920 gives
                        // thumbWidth 1050 and thumbHeight 1880.
                        if (thumbHeight == 0) {
                            val myUri = Uri.parse(file.absolutePath)
                            val options = BitmapFactory.Options()
                            // Only the bounds are read into options, and no pixels are loaded. A
                            // file that cannot be decoded leaves a non-positive outHeight, so the
                            // check below skips it.
                            options.inJustDecodeBounds = true
                            BitmapFactory.decodeFile(File(myUri.path).absolutePath, options)
                            val imageHeight = options.outHeight
                            val imageWidth = options.outWidth
                            if (imageHeight > 0) {
                                thumbHeight = imageHeight-40
                                thumbWidth = imageWidth-30
                            }
                        }
                        filePaths.add(file.absolutePath)
                        // Tab title is the part of the file name between '@' and the first '_'
                        val title = str.subSequence(0, str.indexOf("_")).toString()
                        // For example, 'Algebra_3.png' after '@' gives the title 'Algebra'.
                        // Several pages of one topic collapse into one tab.
                        if (!tabTitles.contains(title)) {
                            tabTitles.add(title)
                        }
                    }
                }
                // Sorting makes the tab order independent of listFiles order, which is
                // unspecified.
                tabTitles.sort()
                val adapter = TopicsPagerAdapter(childFragmentManager)
                adapter.notifyDataSetChanged()
                viewpager_main.adapter = adapter
                tabs_main.setupWithViewPager(viewpager_main)
                tabs_main.setTabMode(TabLayout.MODE_SCROLLABLE)
                no_data_container.visibility = View.GONE
            } else {
                // For an empty folder, filePaths and tabTitles keep whatever they held before.
                no_data_container.visibility = View.VISIBLE
            }
        }

    }
}
