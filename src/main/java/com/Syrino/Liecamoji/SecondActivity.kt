/*
 * Hosts a toolbar with a navigation drawer, a banner ad and an interstitial ad, and routes both
 * drawer items and button handlers to SingleWebActivity, passing a local asset page in the weburl
 * extra. Only the B route goes through the interstitial: when an ad is loaded it is shown and
 * activityDetect is set to 1, and the close callback reloads the ad and opens the B page. The C
 * and D routes open their pages straight away.
 */
package com.Syrino.Liecamoji

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.material.navigation.NavigationView

class SecondActivity : AppCompatActivity() {

    /**
     * Set to 1 when the B route shows an ad; launchIntentToNext opens the B page only for 1, so an
     * ad closed while this is 0 leads nowhere. It is not reset after navigating.
     */
    private var activityDetect = 0
    private lateinit var mInterstitialAd: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_second)

        MobileAds.initialize(this) {}
        // setDrawerLayout and setItemSelectListener look their views up by id, so they must run
        // after setContentView.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        setDrawerLayout()
        setItemSelectListener()

        //Init AdBanner
        val adView  = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        //Init AdInterstitial
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        // Unlike HomeActivity, the reload after an ad closes happens inside launchIntentToNext.
        mInterstitialAd.adListener = object: AdListener() {
            override fun onAdClosed() {
                launchIntentToNext()
            }
        }
    }


    private fun setDrawerLayout(){
        // The two string arguments are the open and close descriptions, and app_name is used for
        // both. The overrides only call super, so this toggle behaves like the default one.
        val  toggle = object: ActionBarDrawerToggle(this, findViewById<DrawerLayout>(R.id.drawer), findViewById<Toolbar>(R.id.toolbar), R.string.app_name, R.string.app_name){

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
            }
        }
        // Registering the toggle lets it follow drawer slides; syncState then sets the toolbar
        // icon to match the drawer's current open or closed state.
        findViewById<DrawerLayout>(R.id.drawer).addDrawerListener(toggle)
        toggle.syncState()
    }

    private fun setItemSelectListener(){
        findViewById<NavigationView>(R.id.navigationView).setNavigationItemSelectedListener (object: NavigationView.OnNavigationItemSelectedListener{
            override fun onNavigationItemSelected(it: MenuItem): Boolean {
                // Returning true marks the item as handled; any id other than the three listed
                // returns false.
                return when (it.itemId) {
                    R.id.item_go_b -> {
                        // Same gate and same page as goToB1, so the drawer item and the button
                        // behave alike.
                        if (mInterstitialAd.isLoaded) {
                            mInterstitialAd.show()
                            activityDetect = 1
                        } else {
                            // this@SecondActivity is needed because a plain this would refer to
                            // the listener object, which is not a Context.
                            val i = Intent(this@SecondActivity, SingleWebActivity ::class.java)
                            val url = "file:///android_asset/ujhgv_2.html"
                            i.putExtra("weburl",url)
                            startActivity(i)
                        }
                        true
                    }
                    R.id.item_go_c -> {
                        val i =  Intent(this@SecondActivity, SingleWebActivity ::class.java)
                        val url = "file:///android_asset/ujhgv_3.html"
                        i.putExtra("weburl",url)
                        startActivity(i)
                        true
                    }
                    R.id.item_go_d -> {
                        val i =  Intent(this@SecondActivity, SingleWebActivity ::class.java)
                        val url = "file:///android_asset/ujhgv_4.html"
                        i.putExtra("weburl",url)
                        startActivity(i)
                        true
                    }
                    else -> false
                }
            }
        })
    }

    /**
     * Called only from onAdClosed. The reload comes first, so a new ad is requested even when
     * activityDetect is not 1.
     */
    private fun launchIntentToNext(){
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        if (activityDetect == 1){
            val i =  Intent(this, SingleWebActivity ::class.java)
            val url = "file:///android_asset/ujhgv_2.html"
            i.putExtra("weburl",url)
            startActivity(i)
        }
    }

    /**
     * This is the only button route in this activity that can show the interstitial.
     */
    fun goToB1(view: View) {
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
            activityDetect = 1
        } else {
            val i = Intent(this, SingleWebActivity::class.java)
            val url = "file:///android_asset/ujhgv_2.html"
            i.putExtra("weburl", url)
            startActivity(i)
        }
    }

    /**
     * Opens its page without the interstitial, just like the drawer's item_go_c.
     */
    fun goToC1(view: View) {
        val i =  Intent(this, SingleWebActivity ::class.java)
        val url = "file:///android_asset/ujhgv_3.html"
        i.putExtra("weburl",url)
        startActivity(i)
    }
    fun goToD1(view: View) {
        val i =  Intent(this, SingleWebActivity ::class.java)
        val url = "file:///android_asset/ujhgv_4.html"
        i.putExtra("weburl",url)
        startActivity(i)
    }
}
