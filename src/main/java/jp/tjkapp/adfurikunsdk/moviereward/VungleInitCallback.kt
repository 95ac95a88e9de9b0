/*
 * Receives the Vungle SDK's initialisation results for a BannerWorker_6006. Each of the three
 * callbacks saves the NOTHING state through FileUtil for worker.i() and the worker's key, then
 * logs. Only onSuccess also builds the worker's AdConfig, with immersive mode on and the back
 * button not immediately enabled.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import com.vungle.warren.AdConfig
import com.vungle.warren.InitCallback
import com.vungle.warren.error.VungleException

internal class VungleInitCallback (activity: Activity, private val worker: BannerWorker_6006) : InitCallback {

    override fun onSuccess() {
        // Success, auto-cache and error all save the same state, so the stored state ends at
        // NOTHING whatever the outcome.
        FileUtil.saveAdnwState(worker.i(), worker.getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
        LogUtil.debug("adfurikun", "${worker.d()}: InitCallback.onSuccess")
        // The ad config is only built on success; after onError, worker.adConfig stays as it was.
        worker.adConfig = AdConfig()
        worker.adConfig?.let {
            it.setBackButtonImmediatelyEnabled(false)
            it.setImmersiveMode(true)
        }
    }

    override fun onAutoCacheAdAvailable(placementReferenceId: String?) {
        FileUtil.saveAdnwState(worker.i(), worker.getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
        LogUtil.debug("adfurikun", "${worker.d()}: InitCallback.onAutoCacheAdAvailable")
    }

    override fun onError(throwable: VungleException?) {
        FileUtil.saveAdnwState(worker.i(), worker.getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
        // The failure is only logged; the worker is not notified here.
        LogUtil.debug_e("adfurikun", "${worker.d()}: InitCallback.onError, reason: ${throwable?.localizedMessage}")

    }
}
