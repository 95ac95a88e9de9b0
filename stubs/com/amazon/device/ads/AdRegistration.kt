// Stand-in for Amazon's ad registration (not the real SDK): it keeps the app key it is given.
package com.amazon.device.ads

import android.content.Context

class AdRegistration private constructor(val appKey: String) {
    companion object {
        var instance: AdRegistration? = null
            private set

        @JvmStatic
        fun getInstance(appKey: String, context: Context): AdRegistration =
            AdRegistration(appKey).also { instance = it }
    }
}
