// Stand-in for the AdColony SDK (not the real SDK, which serves ads over the network): a request
// for a configured zone fills with a plain view of the asked size; any other is not filled.
package com.adcolony.sdk

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object AdColony {
    private var activity: Activity? = null
    private val zones = mutableSetOf<String>()

    /**
     * Ignores appId and options and always returns true.
     */
    fun configure(activity: Activity, options: AdColonyAppOptions, appId: String, vararg zoneIds: String): Boolean {
        this.activity = activity
        zones.addAll(zoneIds)
        return true
    }

    fun getSDKVersion() = "stand-in"

    /**
     * Answers at once; the real SDK fills over the network and calls back later.
     */
    fun requestAdView(zoneId: String, listener: AdColonyAdViewListener, size: AdColonyAdSize): Boolean {
        val activity = activity
        if (activity == null || zoneId !in zones) {
            listener.onRequestNotFilled(AdColonyZone(zoneId))
            return false
        }
        listener.onRequestFilled(AdColonyAdView(activity, zoneId, size))
        return true
    }
}

class AdColonyAppOptions

class AdColonyZone(val zoneID: String)

class AdColonyAdSize(val width: Int, val height: Int) {
    companion object {
        val BANNER = AdColonyAdSize(320, 50)
        val MEDIUM_RECTANGLE = AdColonyAdSize(300, 250)
    }
}

class AdColonyAdView(activity: Activity, val zoneId: String, size: AdColonyAdSize) : View(activity) {
    init {
        val density = activity.resources.displayMetrics.density
        layoutParams = ViewGroup.LayoutParams((size.width * density).toInt(), (size.height * density).toInt())
    }

    fun destroy() {}
}

abstract class AdColonyAdViewListener {
    abstract fun onRequestFilled(ad: AdColonyAdView)
    open fun onRequestNotFilled(zone: AdColonyZone) {}
    open fun onOpened(ad: AdColonyAdView) {}
    open fun onClosed(ad: AdColonyAdView) {}
    open fun onClicked(ad: AdColonyAdView) {}
    open fun onLeftApplication(ad: AdColonyAdView) {}
}
