/*
 * Adapts Vungle banners to the ad SDK's banner worker contract. initWorker reads app_id and
 * placement_reference_id from m() and starts Vungle.init with a callback that holds this worker.
 * preload then calls Banners.loadBanner for the placement with a load callback that also holds the
 * worker, and it sets mIsLoading first so that a second preload returns early. bannerView drives
 * the rest: isPrepared and getNativeAdView follow it, play needs it, and destroy tears it down and
 * nulls it.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import com.vungle.warren.BannerAdConfig
import com.vungle.warren.Banners
import com.vungle.warren.Vungle
import com.vungle.warren.AdConfig
import com.vungle.warren.VungleBanner

/**
 * Vungle banner worker; the loaded banner is held in bannerView until destroy() clears it, and
 * adConfig holds the ad config that a successful init builds.
 */
class BannerWorker_6006 : BannerWorker() {

    var adConfig : AdConfig? = null
    var bannerView : VungleBanner? = null
    private var placementId : String? = null

    override fun getNativeAdView(): View? {
        return bannerView
    }

    override fun destroy() {
        super.destroy()
        bannerView?.destroyAd()
        bannerView = null
    }

    override fun getAdNetworkName(): String {
        return "Vungle"
    }

    override fun getAdNetworkKey(): String {
        return "6006"
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${d()}: init")

        // With no value from e(), init ends without any report.
        val activity = e() ?: return
        val appId = m()?.getString("app_id")
        placementId = m()?.getString("placement_reference_id")
        // Only a missing app_id fails here. A blank one still reaches Vungle.init, and a missing
        // placement leaves placementId null for preload to log.
        if (appId == null) {
            val message = "${d()}: init is failed. app_id is empty"
            LogUtil.debug_e("adfurikun", message)
            h(message)
            return
        }
        Vungle.init(appId, activity.applicationContext, VungleInitCallback(activity, this))
    }

    override fun isCheckParams(options: Bundle?): Boolean {
        return options != null && isAdNetworkParamsValid(options.getString("app_id")) && isAdNetworkParamsValid(options.getString("placement_reference_id"))
    }

    override fun isPrepared(): Boolean {
        val isPrepared = bannerView != null
        LogUtil.debug("adfurikun", "${d()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    override fun play() {
        if (bannerView != null) {
            // Once l() is true, further plays do nothing.
            if (!l()) {
                a(true)
                createViewableChecker()
            }
        } else {
            // Playing before a banner is held reports a play failure instead.
            notifyMovieFailed(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE))
        }
    }

    override fun preload() {
        if (mIsLoading) {
            LogUtil.debug("adfurikun", "${d()}: preload - already loading... skip")
            return
        }
        // A null or blank placement loads nothing, leaves mIsLoading as it was and only logs.
        placementId?.let {
            if (it.isNotBlank()) {
                super.preload()
                mIsLoading = true
                val config = BannerAdConfig()
                Banners.loadBanner(it, config, VungleLoadCallback(it, config, this))
                return
            }
        }
        LogUtil.debug("adfurikun", "${d()}: preload - placement_reference_id is null. can not load")
    }
}
