/*
 * Connects AdColony banner ads to the BannerWorker lifecycle. initWorker reads app_id, all_zones
 * and zone_id from the Bundle returned by m() and configures AdColony; preload then requests an ad
 * view for zoneId through one lazily created listener. That listener's fill callback stores the
 * AdColonyAdView in bannerView, which isPrepared, play and getNativeAdView all read, while no-fill
 * reports a load failure; both clear mIsLoading so a later preload can send a new request.
 * initWorker must run before preload, because zoneId is only set there, and destroy nulls
 * bannerView so readiness resets.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAdSize
import com.adcolony.sdk.AdColonyAdView
import com.adcolony.sdk.AdColonyAdViewListener
import com.adcolony.sdk.AdColonyAppOptions
import com.adcolony.sdk.AdColonyZone

class BannerWorker_6002 : BannerWorker() {

    /**
     * Read from all_zones during init; when non-empty, every id in it is passed to a single
     * configure call.
     */
    private var allZones : Array<String>? = null
    private var zoneId : String? = null
    /**
     * Set only by onRequestFilled and cleared by destroy; whether it is null is the worker's
     * readiness signal.
     */
    private var bannerView : AdColonyAdView? = null
    /**
     * Built once by getAdListener and reused for every ad view request.
     */
    private var adListener : AdColonyAdViewListener? = null

    override fun getNativeAdView(): View? {
        return bannerView
    }

    override fun destroy() {
        super.destroy()
        bannerView?.destroy()
        // With the view nulled, isPrepared returns false and play reports a failure until a new
        // fill arrives.
        bannerView = null
    }

    override fun getAdNetworkName(): String {
        return "AdColony"
    }

    override fun getAdNetworkKey(): String {
        return "6002"
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${d()}: init")

        // Without an activity, init stops here without calling h, so no failure message is
        // produced.
        val activity = e() ?: return
        val appId = m()?.getString("app_id")
        if (appId == null) {
            val message = "${d()}: init is failed. app_id is empty"
            LogUtil.debug_e("adfurikun", message)
            h(message)
            return
        }

        val appOptions = AdColonyAppOptions()
        allZones = m()?.getStringArray("all_zones")
        var isInit = false
        // A null array and an empty array both skip to the zone_id fallback; for example
        // ["z1","z2"] configures both zones at once.
        if (allZones?.isNotEmpty() == true) {
            AdColony.configure(activity, appOptions, appId, *allZones!!)
            isInit = true
        }
        // Read even when all_zones succeeded, because preload requests only this zone; with
        // all_zones set but zone_id missing, configure succeeds yet preload only logs.
        zoneId = m()?.getString("zone_id")
        // Fall back to the single zone_id when all_zones is not provided
        if (!isInit) {
            zoneId?.let {
                if (it.isNotBlank()) {
                    AdColony.configure(activity, appOptions, appId, it)
                    isInit = true
                }
            }
        }
        // The SDK version is recorded even when neither configure call ran.
        mSdkVersion = AdColony.getSDKVersion()
        LogUtil.debug("adfurikun", "${d()}: >>>>>> sdk_version:$mSdkVersion")

        // Reached with isInit false when all_zones is null or empty and zone_id is null or blank.
        if (!isInit) {
            val message = "${d()}: init is failed. zone_id & all_zones is empty"
            LogUtil.debug_e("adfurikun", message)
            h(message)
        }
    }

    /**
     * Null options, an invalid app_id or zone_id, or any exception leaves the result false;
     * all_zones is not checked here.
     */
    override fun isCheckParams(options: Bundle?): Boolean {
        var isCheck = false
        options?.let {
            try {
                isCheck = (isAdNetworkParamsValid(it.getString("app_id")) && isAdNetworkParamsValid(it.getString("zone_id")))
            } catch (e: Exception) {
            }
        }
        return isCheck
    }

    override fun isPrepared(): Boolean {
        val isPrepared = bannerView != null
        LogUtil.debug("adfurikun", "${d()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    override fun play() {
        if (bannerView != null) {
            // Only when l() is false does play call a(true) and create a viewable checker;
            // otherwise the call has no effect.
            if (!l()) {
                a(true)
                createViewableChecker()
            }
        } else {
            // play never starts a load; without a filled view it only reports a play failure.
            notifyMovieFailed(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE))
        }
    }

    override fun preload() {
        // Guards against overlapping requests; mIsLoading is set only after a request is actually
        // sent, and cleared by its fill or no-fill.
        if (mIsLoading) {
            LogUtil.debug("adfurikun", "${d()}: preload - already loading... skip")
            return
        }
        // A null or blank zoneId leaves mIsLoading false and sends no request.
        zoneId?.let {
            if (it.isNotBlank()) {
                super.preload()
                mIsLoading = true
                // When s() returns true a medium rectangle is requested, otherwise a standard
                // banner; onRequestFilled uses the same test to pick the info type.
                AdColony.requestAdView(it, getAdListener(), if (s()) AdColonyAdSize.MEDIUM_RECTANGLE else AdColonyAdSize.BANNER)
                return
            }
        }
        LogUtil.debug("adfurikun", "${d()}: preload - zone_id is null. can not init")
    }

    fun getAdListener() : AdColonyAdViewListener {
        // The listener is created on first use and reused, so every request reports to the same
        // callbacks.
        if (adListener == null) {
            adListener = object : AdColonyAdViewListener() {
                override fun onClicked(ad: AdColonyAdView) {
                    super.onClicked(ad)
                    LogUtil.debug("adfurikun", "${d()}: onClicked")
                    notifyClick()
                }

                override fun onClosed(ad: AdColonyAdView) {
                    super.onClosed(ad)
                    LogUtil.debug("adfurikun", "${d()}: onClosed")
                }

                override fun onLeftApplication(ad: AdColonyAdView) {
                    super.onLeftApplication(ad)
                    LogUtil.debug("adfurikun", "${d()}: onLeftApplication")
                }

                override fun onOpened(ad: AdColonyAdView) {
                    super.onOpened(ad)
                    LogUtil.debug("adfurikun", "${d()}: onOpened")
                }

                override fun onRequestFilled(ad: AdColonyAdView) {
                    LogUtil.debug("adfurikun", "${d()}: onRequestFilled")
                    mIsLoading = false
                    // Each fill replaces the stored view with the newly delivered one.
                    bannerView = ad
                    // The info carries the zone id reported by the delivered view itself.
                    val info : AdfurikunNativeAdInfo = if (s()) AdfurikunRectangleAdInfo(this@BannerWorker_6002, getAdNetworkKey(), ad.zoneId) else AdfurikunBannerAdInfo(this@BannerWorker_6002, getAdNetworkKey(), ad.zoneId)
                    notifyLoadSuccess(info)
                }

                override fun onRequestNotFilled(zone: AdColonyZone) {
                    super.onRequestNotFilled(zone)
                    LogUtil.debug("adfurikun", "${d()}: onRequestNotFilled")
                    mIsLoading = false
                    // A no-fill is reported twice: sendLoadFail with code 0, and notifyLoadFail
                    // with an AdNetworkError whose code is null.
                    sendLoadFail(getAdNetworkKey(), 0, "no fill")
                    notifyLoadFail(AdNetworkError(getAdNetworkKey(), null, "no fill"))
                }
            }
        }
        return adListener as AdColonyAdViewListener
    }
}
