// Stand-in for Google Mobile Ads' app open ad (not the real SDK, which serves ads over the network):
// a load with a well-formed ad unit id and a network gives an ad; shown on an activity, the ad is
// closed at once, on the main looper, as a person closing it would.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

class AppOpenAd private constructor(val adUnitId: String) {
    private var fullScreenContentCallback: FullScreenContentCallback? = null

    fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {
        fullScreenContentCallback = callback
    }

    fun show(activity: Activity?) {
        val callback = fullScreenContentCallback
        if (activity == null) {
            callback?.onAdFailedToShowFullScreenContent(AdError(0, "No activity to show the ad on", DOMAIN))
            return
        }
        callback?.onAdShowedFullScreenContent()
        Handler(Looper.getMainLooper()).post { callback?.onAdDismissedFullScreenContent() }
    }

    abstract class AppOpenAdLoadCallback {
        open fun onAdLoaded(ad: AppOpenAd) {}
        open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
    }

    companion object {
        const val APP_OPEN_AD_ORIENTATION_PORTRAIT = 1
        private const val DOMAIN = "com.google.android.gms.ads"
        private val AD_UNIT_ID = Regex("ca-app-pub-\\d{16}/\\d{10}")

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, orientation: Int, callback: AppOpenAdLoadCallback) {
            val connectivity = context.getSystemService(ConnectivityManager::class.java)
            when {
                !AD_UNIT_ID.matches(adUnitId) -> callback.onAdFailedToLoad(LoadAdError(1, "Invalid ad unit id", DOMAIN))
                connectivity?.activeNetworkInfo?.isConnected != true -> callback.onAdFailedToLoad(LoadAdError(2, "No network", DOMAIN))
                else -> callback.onAdLoaded(AppOpenAd(adUnitId))
            }
        }
    }
}
