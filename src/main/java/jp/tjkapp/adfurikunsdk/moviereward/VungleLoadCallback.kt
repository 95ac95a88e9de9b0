/*
 * Handles Vungle banner load results for a BannerWorker_6006. On load it clears worker.mIsLoading,
 * builds a banner from the placement and BannerAdConfig given at construction, stores it in
 * worker.bannerView and reports success with rectangle or banner info chosen by worker.s(). On
 * error it clears mIsLoading and passes the exception's code and message to worker.a. The inner
 * PlayAdCallback forwards only clicks to the worker.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.vungle.warren.BannerAdConfig
import com.vungle.warren.Banners
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.error.VungleException

internal class VungleLoadCallback(private val placement : String, private val config: BannerAdConfig, private val worker: BannerWorker_6006) : LoadAdCallback {

    override fun onAdLoad(placementReferenceId: String?) {
        // Cleared first here and in onError, so either outcome lets the worker issue its next
        // load.
        worker.mIsLoading = false
        // The banner is built from the constructor's placement; the placementReferenceId argument
        // is only logged.
        placement.let {
            worker.bannerView = Banners.getBanner(it, config, object : PlayAdCallback {
                // Playback, reward and error events from the banner are ignored; only clicks,
                // leaving the app and the creative id are acted on.
                override fun onAdViewed(id: String?) {}

                override fun onAdEnd(placementReferenceId: String?, completed: Boolean, isCTAClicked: Boolean) {}

                override fun onAdEnd(placementReferenceId: String?) {}

                override fun onAdStart(placementReferenceId: String?) {}

                override fun onError(placementReferenceId: String?, throwable: VungleException?) {}

                override fun onAdRewarded(placementReferenceId: String?) {}

                override fun onAdLeftApplication(id: String?) {
                    LogUtil.debug("adfurikun", "${worker.d()}: PlayAdCallback.onAdLeftApplication")
                }

                override fun creativeId(creativeId: String?) {
                    LogUtil.debug("adfurikun", "${worker.d()}: PlayAdCallback.creativeId, creativeId:$creativeId")
                }

                override fun onAdClick(id: String?) {
                    LogUtil.debug("adfurikun", "${worker.d()}: PlayAdCallback.onAdClick")
                    // Clicks are the only banner event reported to the worker.
                    worker.notifyClick()
                }
            })
            // The same worker.s() test selects rectangle or banner info, keyed by the
            // constructor's placement.
            val info : AdfurikunNativeAdInfo = if (worker.s()) AdfurikunRectangleAdInfo(worker, worker.getAdNetworkKey(), it) else AdfurikunBannerAdInfo(worker, worker.getAdNetworkKey(), it)
            // Every banner loaded here is labelled with the Image media type.
            info.mediaTypeStatus = AdNetworkWorkerCommon.MediaType.Image.name
            worker.notifyLoadSuccess(info)
        }
        LogUtil.debug("adfurikun", "${worker.d()}: LoadAdCallback.onAdLoad placementReferenceId:$placementReferenceId")
    }

    override fun onError(placementReferenceId: String?, throwable: VungleException?) {
        worker.mIsLoading = false
        LogUtil.debug_e("adfurikun", "${worker.d()}: LoadAdCallback.onError placementReferenceId:$placementReferenceId")
        LogUtil.debug_e("adfurikun", "$throwable")
        // With a null throwable the code becomes 0 and the message null; otherwise the exception's
        // own code and localized message are passed.
        worker.a(worker.getAdNetworkKey(), throwable?.exceptionCode ?: 0, throwable?.localizedMessage)
    }
}
