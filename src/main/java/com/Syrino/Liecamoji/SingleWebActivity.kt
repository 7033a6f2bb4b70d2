/*
 * Displays, in a WebView, the page whose URL arrives in the weburl extra, and loads a banner ad.
 */
package com.Syrino.Liecamoji

import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class SingleWebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_web)
        val webview  = findViewById<WebView>(R.id.web_view)
        val url=intent.getStringExtra("weburl")
        webview.loadUrl(url)
        //Init AdBanner
        val adView  = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }
}
