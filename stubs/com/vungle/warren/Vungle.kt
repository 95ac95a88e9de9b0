// Stand-in for the Vungle 6 SDK (not the real SDK, which serves ads over the network): init succeeds
// for a non-blank app id; after it, a banner load succeeds and gives a plain view.
package com.vungle.warren

import android.content.Context
import android.view.View
import com.vungle.warren.error.VungleException

interface InitCallback {
    fun onSuccess()
    fun onError(throwable: VungleException?)
    fun onAutoCacheAdAvailable(placementReferenceId: String?)
}

interface LoadAdCallback {
    fun onAdLoad(placementReferenceId: String?)
    fun onError(placementReferenceId: String?, throwable: VungleException?)
}

interface PlayAdCallback {
    fun creativeId(creativeId: String?)
    fun onAdStart(placementReferenceId: String?)
    fun onAdEnd(placementReferenceId: String?, completed: Boolean, isCTAClicked: Boolean)
    fun onAdEnd(placementReferenceId: String?)
    fun onAdClick(id: String?)
    fun onAdRewarded(placementReferenceId: String?)
    fun onAdLeftApplication(id: String?)
    fun onError(placementReferenceId: String?, throwable: VungleException?)
    fun onAdViewed(id: String?)
}

open class AdConfig {
    var backButtonImmediately = true
        private set
    var immersive = false
        private set

    fun setBackButtonImmediatelyEnabled(enabled: Boolean) { backButtonImmediately = enabled }
    fun setImmersiveMode(enabled: Boolean) { immersive = enabled }
}

class BannerAdConfig : AdConfig()

class VungleBanner(context: Context, placementId: String) : View(context) {
    fun destroyAd() {}
}

object Vungle {
    internal var context: Context? = null

    /**
     * Answers at once, never through onAutoCacheAdAvailable; the real SDK starts up over the
     * network and calls back later.
     */
    fun init(appId: String, context: Context, callback: InitCallback) {
        if (appId.isBlank()) {
            this.context = null
            callback.onError(VungleException(2, "Invalid app id"))
        } else {
            this.context = context
            callback.onSuccess()
        }
    }
}

object Banners {
    /**
     * Ignores config and fills any placement at once after a successful init.
     */
    fun loadBanner(placementId: String, config: BannerAdConfig, callback: LoadAdCallback?) {
        if (Vungle.context == null) callback?.onError(placementId, VungleException(9, "Vungle is not initialized"))
        else callback?.onAdLoad(placementId)
    }

    fun getBanner(placementId: String, config: BannerAdConfig, callback: PlayAdCallback): VungleBanner? =
        Vungle.context?.let { VungleBanner(it, placementId) }
}
