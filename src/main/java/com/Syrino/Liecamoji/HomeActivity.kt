/*
 * Shows the home screen with a banner ad and an interstitial ad that sits in front of navigation.
 * Each button handler shows the interstitial when one is loaded and records in activityDetect
 * where to go. The ad's close callback then reloads the ad and navigates to that target. When no
 * ad is loaded, the handlers navigate directly.
 */
package com.Syrino.Liecamoji

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

class HomeActivity : AppCompatActivity() {

    /**
     * Destination chosen by the last button press that showed an ad: 1 opens the first asset page
     * in SingleWebActivity and 2 opens SecondActivity; with the start value 0, launchIntentToNext
     * does nothing.
     */
    private var activityDetect = 0
    private lateinit var mInterstitialAd: InterstitialAd


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        MobileAds.initialize(this) {}
        //hide the loading text after a delay
        Handler().postDelayed( {
            findViewById<TextView>(R.id.txt_loading).visibility = View.GONE
        }, 3000)

        //Init AdBanner
        val adView  = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        //Init AdInterstitial
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        // The listener is attached after the first loadAd call; it only has to be in place before
        // show(), because onAdClosed fires after the user dismisses a shown ad.
        mInterstitialAd.adListener = object: AdListener() {
            override fun onAdClosed() {
                // A fresh ad is requested before navigating so the next button press can show one;
                // an interstitial is shown once and then has to be loaded again.
                mInterstitialAd.loadAd(AdRequest.Builder().build())
                launchIntentToNext()
            }
        }

    }

    private fun launchIntentToNext(){
        if (activityDetect == 1){
            val i =  Intent(this, SingleWebActivity ::class.java)
            val url = "file:///android_asset/ujhgv_1.html"
            i.putExtra("weburl",url)
            startActivity(i)
        } else if (activityDetect == 2){
            val i = Intent(this, SecondActivity ::class.java)
            startActivity(i)
        }
    }

    fun goToA1(view: View) {
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
            // Setting the target after show() still works because onAdClosed runs only later, once
            // the ad is dismissed.
            activityDetect = 1
        } else {
            val i = Intent(this, SingleWebActivity::class.java)
            val url = "file:///android_asset/ujhgv_1.html"
            i.putExtra("weburl", url)
            startActivity(i)
        }
    }

    fun goToMore(view: View) {
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
            activityDetect = 2
        } else {
            val i = Intent(this, SecondActivity::class.java)
            startActivity(i)
        }
    }
}
