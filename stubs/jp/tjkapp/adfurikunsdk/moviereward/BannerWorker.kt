// Stand-in for the Adfurikun ad SDK's network worker base (not the real SDK): the members that the
// workers call, and setUp, by which the SDK sets a worker up and inits it. What the workers report
// goes to the listener given there.
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View

object LogUtil {
    fun debug(tag: String, message: String) = Log.d(tag, message)
    fun debug_e(tag: String, message: String) = Log.e(tag, message)
}

object FileUtil {
    enum class AdnwState { NOTHING }

    fun saveAdnwState(context: Context?, adNetworkKey: String, state: AdnwState) {
        context?.getSharedPreferences("adfurikun", Context.MODE_PRIVATE)?.edit()?.putString(adNetworkKey, state.name)?.apply()
    }
}

data class AdNetworkError(val adNetworkKey: String, val errorCode: Int?, val errorMessage: String?)

abstract class AdNetworkWorkerCommon {
    enum class MediaType { Image }

    fun interface Listener {
        fun report(event: String, detail: Any?)
    }

    private var activity: Activity? = null
    private var options: Bundle? = null
    private var rectangle = false
    private var viewable = false
    private var listener: Listener? = null
    var mIsLoading = false
    var mSdkVersion: String? = null

    fun setUp(activity: Activity, options: Bundle, isRectangle: Boolean, listener: Listener) {
        this.activity = activity
        this.options = options
        this.rectangle = isRectangle
        this.listener = listener
        initWorker()
    }

    abstract fun getAdNetworkName(): String
    abstract fun getAdNetworkKey(): String
    abstract fun isProvideTestMode(): Boolean
    abstract fun initWorker()
    abstract fun isCheckParams(options: Bundle?): Boolean
    abstract fun isPrepared(): Boolean
    abstract fun play()
    abstract fun getNativeAdView(): View?

    /** A new load: its first play starts the viewable check again. */
    open fun preload() {
        viewable = false
    }

    open fun destroy() {
        viewable = false
    }

    fun d() = "${getAdNetworkName()}(${getAdNetworkKey()})"
    fun e() = activity
    fun i(): Context? = activity?.applicationContext
    fun m() = options
    fun s() = rectangle
    fun l() = viewable
    fun a(isViewable: Boolean) {
        viewable = isViewable
    }

    fun isAdNetworkParamsValid(value: String?) = !value.isNullOrBlank()

    fun h(message: String) = listener?.report("initFailed", message)
    fun createViewableChecker() = listener?.report("played", getNativeAdView())
    fun notifyClick() = listener?.report("click", null)
    fun notifyLoadSuccess(info: AdfurikunNativeAdInfo) = listener?.report("loadSuccess", info)
    fun notifyLoadFail(error: AdNetworkError) = listener?.report("loadFail", error)
    fun a(adNetworkKey: String, errorCode: Int, errorMessage: String?) = notifyLoadFail(AdNetworkError(adNetworkKey, errorCode, errorMessage))
    fun sendLoadFail(adNetworkKey: String, errorCode: Int, errorMessage: String?) = listener?.report("sendLoadFail", AdNetworkError(adNetworkKey, errorCode, errorMessage))
    fun notifyMovieFailed(error: AdfurikunMovieError) = listener?.report("playFail", error.errorType)
}

abstract class BannerWorker : AdNetworkWorkerCommon()
