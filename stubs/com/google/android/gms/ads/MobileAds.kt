// Stand-in for Google's mobile ads SDK, which no registry here serves. There is no ad network:
// only the members this app calls, with a plain placeholder banner and a dialog for the full-screen ad.
package com.google.android.gms.ads

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

object MobileAds {
    /** Reports completion at once: there is nothing to start. */
    fun initialize(context: Context, listener: () -> Unit) = listener()
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

/** A banner: once loaded, a dark grey bar with the word "Ad". */
class AdView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun loadAd(request: AdRequest) {
        text = "Ad"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.DKGRAY)
    }
}

open class AdListener {
    open fun onAdClosed() {}
}

class InterstitialAd(private val context: Context) {
    var adUnitId = ""
    var adListener = AdListener()
    var isLoaded = false
        private set

    /** Like a network load, the ad is ready only when the main looper next runs. */
    fun loadAd(request: AdRequest) {
        // Every load here succeeds, whatever adUnitId holds. In the real SDK, a load goes over the
        // network and can fail.
        Handler(Looper.getMainLooper()).post { isLoaded = true }
    }

    /** Shows a ready ad as a dialog; closing it calls adListener.onAdClosed(). */
    fun show() {
        if (!isLoaded) return
        isLoaded = false
        AlertDialog.Builder(context).setMessage("Ad").setPositiveButton("Close", null)
            .setOnDismissListener { adListener.onAdClosed() }.show()
    }
}
