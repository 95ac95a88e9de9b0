// Stand-in for the Adfurikun ad SDK (not the real SDK, which serves ads over the network): a load
// succeeds for a non-blank app key and fails otherwise; a played ad shows one plain grey view.
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle

object AdfurikunSdk {
    var activity: Activity? = null
        private set

    @JvmStatic
    fun init(activity: Activity) {
        this.activity = activity
    }
}

class AdfurikunMovieError(val errorType: MovieErrorType) {
    enum class MovieErrorType { NO_AD, PLAYER_ITEM_PLAY_FAILURE }
}

class InterData

open class AdfurikunNativeAdInfo(worker: AdNetworkWorkerCommon?, adNetworkKey: String, id: String?) {
    var mediaTypeStatus: String? = null
}

class AdfurikunBannerAdInfo(worker: AdNetworkWorkerCommon?, adNetworkKey: String, id: String?) : AdfurikunNativeAdInfo(worker, adNetworkKey, id)

class AdfurikunRectangleAdInfo(worker: AdNetworkWorkerCommon?, adNetworkKey: String, id: String?) : AdfurikunNativeAdInfo(worker, adNetworkKey, id)

interface AdfurikunInterListener {
    fun onPrepareSuccess(isManualMode: Boolean)
    fun onPrepareFailure(error: AdfurikunMovieError)
    fun onStartPlaying(data: InterData)
    fun onStartShowing(data: InterData)
    fun onFinishedPlaying(data: InterData)
    fun onFailedPlaying(data: InterData)
    fun onClick(data: InterData)
    fun onAdClose(data: InterData)
}

interface AdfurikunBannerLoadListener {
    fun onBannerLoadFinish(info: AdfurikunBannerAdInfo, appId: String?)
    fun onBannerLoadError(error: AdfurikunMovieError, appId: String?)
}

interface AdfurikunRectangleLoadListener {
    fun onRectangleLoadFinish(info: AdfurikunRectangleAdInfo, appId: String?)
    fun onRectangleLoadError(error: AdfurikunMovieError, appId: String?)
}

/** An ad whose state follows its activity's lifecycle; destroyed, it fails every later load. */
abstract class AdfurikunLifeCycleObserver(val appId: String?) {
    private var prepared = false
    var state = Lifecycle.State.INITIALIZED
        private set

    fun isPrepared() = prepared

    /**
     * Decides at once from the app id and the lifecycle state alone, calling onLoaded or
     * onLoadFailed before returning; the real SDK loads ads over the network.
     */
    fun load() {
        prepared = state != Lifecycle.State.DESTROYED && !appId.isNullOrBlank()
        if (prepared) onLoaded() else onLoadFailed(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.NO_AD))
    }

    fun play() {
        if (prepared) {
            prepared = false
            onPlay()
        }
    }

    protected abstract fun onLoaded()
    protected abstract fun onLoadFailed(error: AdfurikunMovieError)
    protected abstract fun onPlay()

    fun onStart() = moveTo(Lifecycle.State.STARTED)
    fun onResume() = moveTo(Lifecycle.State.RESUMED)
    fun onPause() = moveTo(Lifecycle.State.STARTED)
    fun onStop() = moveTo(Lifecycle.State.CREATED)

    fun onDestroy() {
        moveTo(Lifecycle.State.DESTROYED)
        prepared = false
    }

    private fun moveTo(next: Lifecycle.State) {
        if (state != Lifecycle.State.DESTROYED) state = next
    }
}

class AdfurikunInter(appId: String?, activity: Activity) : AdfurikunLifeCycleObserver(appId) {
    private var listener: AdfurikunInterListener? = null

    fun setAdfurikunInterListener(listener: AdfurikunInterListener) {
        this.listener = listener
    }

    override fun onLoaded() { listener?.onPrepareSuccess(false) }
    override fun onLoadFailed(error: AdfurikunMovieError) { listener?.onPrepareFailure(error) }

    /**
     * Shows no ad and reports start and close at once; the real interstitial shows a full screen
     * ad first.
     */
    override fun onPlay() {
        listener?.onStartPlaying(InterData())
        listener?.onAdClose(InterData())
    }
}

/** The banner and the rectangle: one view of the given pixel size, grey once played. */
abstract class AdfurikunViewAd(activity: Activity, appId: String?, width: Int, height: Int) : AdfurikunLifeCycleObserver(appId) {
    protected val view = View(activity).apply { layoutParams = ViewGroup.LayoutParams(width, height) }

    /**
     * Only turns the view grey; the real banner and rectangle show ad content in it.
     */
    override fun onPlay() = view.setBackgroundColor(Color.GRAY)
}

class AdfurikunBanner(activity: Activity, appId: String?, width: Int, height: Int) : AdfurikunViewAd(activity, appId, width, height) {
    private var listener: AdfurikunBannerLoadListener? = null

    fun setAdfurikunBannerLoadListener(listener: AdfurikunBannerLoadListener) {
        this.listener = listener
    }

    fun getBannerView() = view

    override fun onLoaded() { listener?.onBannerLoadFinish(AdfurikunBannerAdInfo(null, "adfurikun", appId), appId) }
    override fun onLoadFailed(error: AdfurikunMovieError) { listener?.onBannerLoadError(error, appId) }
}

class AdfurikunRectangle(activity: Activity, appId: String?, width: Int, height: Int) : AdfurikunViewAd(activity, appId, width, height) {
    private var listener: AdfurikunRectangleLoadListener? = null

    fun setAdfurikunRectangleLoadListener(listener: AdfurikunRectangleLoadListener) {
        this.listener = listener
    }

    fun getRectangleView() = view

    override fun onLoaded() { listener?.onRectangleLoadFinish(AdfurikunRectangleAdInfo(null, "adfurikun", appId), appId) }
    override fun onLoadFailed(error: AdfurikunMovieError) { listener?.onRectangleLoadError(error, appId) }
}
