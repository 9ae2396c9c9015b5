/*
 * Hosts the drawer, toolbar, image slider and navigation host, and starts ad loading when it is
 * created. onCreate reads two string arrays and the shared preferences into companion-object
 * fields, and HomeFragment reads those fields to build its grid. The drawer handler swaps
 * HomeFragment or BookmarkFragment into the navigation host and records in isHomeShowing which one
 * is shown, so the back button returns to home before it leaves. The remaining drawer items open
 * outside activities, and an interstitial ad is tried when bookmarks open.
 */
package com.pelrilix.sscmath

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.denzcoskun.imageslider.ImageSlider
import com.denzcoskun.imageslider.interfaces.ItemClickListener
import com.denzcoskun.imageslider.models.SlideModel
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.navigation.NavigationView
import com.pelrilix.sscmath.bookmark.BookmarkFragment

import common.DialogDismissListener
import common.InterstitialEventListener

import java.io.FileNotFoundException

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    val TAG = "MainActivity"
    private lateinit var appBarConfiguration: AppBarConfiguration

    private lateinit var appBarLayout: AppBarLayout

    /**
     * Nullable; it is assigned in onCreate, shown or reloaded from the drawer handler, and
     * destroyed in onDestroy.
     */
    private var interstitialAd : InterstitialAd? = null

    @SuppressLint("UseCompatLoadingForDrawables", "ApplySharedPref")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Set before setContentView, so the window goes full screen before the layout is shown.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        appBarLayout = findViewById(R.id.appbar)
        // The collapsing title is turned off so that only the action bar title shows; fragments
        // set that title, for example HomeFragment sets it to "Home".
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).also { collapsingToolbarLayout ->
            collapsingToolbarLayout.isTitleEnabled = false
        }

        //Audience Network Ads Initialise
        AudienceNetworkAds.initialize(this)


        //Interstitial Ad
        interstitialAd = InterstitialAd(this,
            getString(R.string.FB_INTRESTITIAL_ADUNIT_ID)
        )
        // The !! depends on the assignment just above. The listener is built with this activity.
        val loadAdConfig = interstitialAd!!
            .buildLoadAdConfig()
            ?.withAdListener(InterstitialEventListener(this))
            ?.build()
        interstitialAd!!.loadAd(loadAdConfig)

        //InitialiseMobileAds from Google
        MobileAds.initialize(this) {}


        // Must be assigned before the loop below, which reads saved ints from it.
        sharedPref = getSharedPreferences(prefName, Context.MODE_PRIVATE)

        //Reading data from string array
        dataArray = resources.getStringArray(R.array.my_pdf_array)
        // Read by index together with dataArray in the loop below.
        countsArray = resources.getStringArray(R.array.pdf_page_count)

        //Reading saved page count from sharedPref
        with(dataArray) {

            // If my_pdf_array is empty, both lists are left as they are and keep whatever an
            // earlier instance put in them.
            if(isNotEmpty()) {
                try {

                    // The same index is used for the saved preference key and for countsArray, so
                    // pdf_page_count must have at least as many entries as my_pdf_array or this
                    // throws an index error, which the catch does not handle.
                    // Emptied first: the lists outlive a recreated activity in the same process.
                    savedCounts.clear()
                    pageCountStrings.clear()
                    // For example, with three entries the keys "0", "1" and "2" are read, each
                    // defaulting to 0 when not yet saved. savedCounts then holds those three ints,
                    // and pageCountStrings holds countsArray[0] to countsArray[2].
                    repeat(this.size) {num ->
                        savedCounts.add(sharedPref.getInt("$num", 0))
                        pageCountStrings.add(countsArray[num])
                    }
                } catch (fileNotFoundException: FileNotFoundException) {
                    fileNotFoundException.printStackTrace()
                    Toast.makeText(applicationContext, "e=$fileNotFoundException", Toast.LENGTH_LONG)
                        .show()
                }
            }

        }

        appBarLayout = findViewById(R.id.appbar)
        drawerLayout = findViewById(R.id.drawer_layout)
        val navView: NavigationView = findViewById(R.id.nav_view)
        val navController = findNavController(R.id.nav_host_fragment)
        // Passing each menu ID as a set of Ids because each menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration(

            setOf(
        R.id.nav_home, R.id.nav_bookmark, R.id.nav_rate_us, R.id.nav_share, R.id.nav_more_app
        ), drawerLayout)
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)
        // This replaces the listener that setupWithNavController installed, so drawer clicks are
        // handled by onNavigationItemSelected below.
        navView.setNavigationItemSelectedListener(this)

        //For Slider

        val imageList = ArrayList<SlideModel>() // Create image list
        // One slide per drawable, in array order.
        imageResIds.forEach {

            imageList.add(SlideModel(it))
        }

        val slider = findViewById<ImageSlider>(R.id.image_slider)
        slider.setImageList(imageList)

        slider.setItemClickListener(object : ItemClickListener {
            override fun onItemSelected(position: Int) {
                val i = Intent(Intent.ACTION_VIEW)
                // The slide position indexes imageUrls, so imageUrls and imageResIds must stay the
                // same length and in the same order; each has ten entries.
                i.data = Uri.parse(imageUrls[position])
                startActivity(i)
            }
        })

        //Check internet connectivity
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // This is null when there is no active network, and that case is treated as offline.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo

        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {

            // Connectivity is checked only here, once per creation of the activity; the dialog is
            // not shown again later.
            val dialog = Dialog(this)

            with(dialog) {

                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setCancelable(true) // Back button press and Touch outside allowed
                setContentView(R.layout.dialog_no_internet)
                val btDismiss = findViewById<ImageButton>(R.id.btn_dismiss)
                btDismiss.setOnClickListener(DialogDismissListener(dialog))
                show()
            }

        }


    }

    /**
     * If bookmarks are showing, the first press puts a new HomeFragment in the host and expands
     * the app bar. A press while home is showing falls through to the default handling.
     */
    override fun onBackPressed() {
        if (!isHomeShowing) {

            isHomeShowing = true
            val fragment = HomeFragment()
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.nav_host_fragment, fragment)
            fragmentTransaction.commit()
            appBarLayout.setExpanded(true, true)

        } else {
            super.onBackPressed()
        }

    }

    /**
     * Starts true, is set true by the home item and false by the bookmark item, and is read by
     * onBackPressed.
     */
    private var isHomeShowing=true

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)

        // Returns false when the controller cannot go up, and then the superclass handles it.
        val navigateUp = navController.navigateUp(appBarConfiguration)

        if (navigateUp) {
            return true
        }
        return super.onSupportNavigateUp()
    }

    /**
     * Every item returns true, and the drawer is closed after any item is chosen.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // Replaces whatever fragment is in the host container with a new HomeFragment through
            // the fragment manager, then expands the app bar with animation.
            R.id.nav_home -> {

                isHomeShowing = true
                val fragment = HomeFragment()
                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.nav_host_fragment, fragment)
                fragmentTransaction.commit()
                appBarLayout.setExpanded(true, true)

            }

            // Same swap as home, but the app bar is collapsed so the bookmark list gets more room.
            R.id.nav_bookmark -> {
                isHomeShowing = false

                val fragment = BookmarkFragment()
                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.nav_host_fragment, fragment)
                fragmentTransaction.commit()
                appBarLayout.setExpanded(false, true)

                //Show interstitial ad when bookmarks are opened

                if(interstitialAd != null && interstitialAd!!.isAdLoaded){
                    // This is reached only when an ad is loaded; a loaded ad that has been
                    // invalidated is neither shown nor reloaded here.
                    if(!interstitialAd!!.isAdInvalidated)
                        interstitialAd!!.show()
                }else {
                    // When no ad is loaded yet, a new load is started with no config, ready for
                    // the next time bookmarks open.
                    interstitialAd?.loadAd()
                }


            }
            R.id.nav_more_app -> {
                val moreAppIntent = Intent(Intent.ACTION_VIEW)
                moreAppIntent.data = Uri.parse("https://play.google.com/store/apps/developer?id=sampleapps&hl=en")
                startActivity(moreAppIntent)
            }

           R.id.nav_rate_us -> {

                // The address is built from this app's own package name, so it stays correct if
                // the package changes.
                val rateIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + applicationInfo.packageName)
                )
                startActivity(rateIntent)

            }

            R.id.nav_share -> {


                // The message uses CRLF pairs to leave blank lines between its parts and ends with
                // this app's page and the developer page.
                val share = StringBuilder()
                share.append("I am preparing for my govt exams using  ")
                share.append(resources.getString(R.string.app_name))
                share.append(".")
                share.append("\r\n\r\n")
                share.append("*It's* *free*, *Download* *Now* ")
                share.append(" http://play.google.com/store/apps/details?id=" + applicationInfo.packageName)
                share.append("\r\n\r\n")
                share.append("Practice sets with Hindi Explanation.")
                share.append("\r\n\r\n")
                share.append("More apps for govt exam like SSC, RRB NTPC, Patwari... etc *Click* *Here* ")
                share.append("\r\n")
                share.append("https://play.google.com/store/apps/developer?id=sampleapps")

                // The plain-text message is sent through a chooser, so the user picks the
                // receiving app each time.
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, share.toString())
                val shareIntent = Intent.createChooser(intent, "Share via")
                startActivity(shareIntent)


            }

        }

        // drawerLayout is nullable and is assigned in onCreate; if it is unset, the safe call
        // skips closing the drawer.
        drawerLayout?.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onDestroy() {
        // The ad is destroyed before the superclass teardown.
        interstitialAd?.destroy()
        super.onDestroy()
    }

    /**
     * Property initializers run during construction, so this value is already set when onCreate
     * uses it, even though it is declared further down.
     */
    private val prefName = "mySharePref"

    companion object {

        /**
         * These lateinit fields are set only in MainActivity.onCreate; reading them before that
         * throws UninitializedPropertyAccessException.
         */
        lateinit var sharedPref: SharedPreferences
        lateinit var dataArray : Array<String>
        /**
         * These lists are refilled in onCreate; they outlive the activity, so the viewer can update
         * savedCounts for the home list.
         */
        var pageCountStrings = arrayListOf<String>()
        var savedCounts = arrayListOf<Int>()
    }

    /**
     * Read only in onCreate, index by index, alongside dataArray.
     */
    lateinit var countsArray: Array<String>

    private var drawerLayout : DrawerLayout? = null


    /**
     * Slider tap targets, matched by position to imageResIds.
     */
    private var imageUrls = arrayOf("https://play.google.com/store/apps/details?id=com.sampleapps.sscenglish&hl=en",
        "https://play.google.com/store/apps/details?id=com.sampleapps.sscmatheng&hl=en",
        "https://play.google.com/store/apps/details?id=com.sampleapps.gk&hl=en",
        "https://play.google.com/store/apps/details?id=com.sampleapps.sscreasoning&hl=en",
        "https://play.google.com/store/apps/details?id=com.sampleapps.rrbntpcgeneralmath&hl=en",
        "https://play.google.com/store/apps/details?id=com.sampleapps.rrbntpcgs&hl=en",
        "https://play.google.com/store/apps/details?id=com.sampleapps.patwari&hl=en",
        "https://play.google.com/store/apps/details?id=com.sampleapps.objsscenglish",
        "https://play.google.com/store/apps/details?id=com.sampleapps.sscmathrulebook",
        "https://play.google.com/store/apps/details?id=com.sampleapps.rrbntpcmocktest",
    )

    /**
     * Slider images, in the same order as imageUrls.
     */
    private val imageResIds= arrayOf(
        R.drawable.ssc_english,
        R.drawable.ssc_math_english,
        R.drawable.ssc_gk_hindi,
        R.drawable.ssc_reasoning,
        R.drawable.rrb_ntpc_general_math,
        R.drawable.rrb_ntpc_gs,
        R.drawable.patwari,
        R.drawable.obj_ssc_eng,
        R.drawable.ssc_math_rule_book,
        R.drawable.rrb_ntpc_tier,
    )
}
