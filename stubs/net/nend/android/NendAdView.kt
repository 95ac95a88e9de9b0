// Stand-in for the nend SDK's banner (not the real SDK, which serves ads over the network): a load
// for a positive spot id and a non-blank api key shows a plain grey ad.
package net.nend.android

import android.content.Context
import android.graphics.Color
import android.view.View

class NendAdView(context: Context, val spotId: Int, val apiKey: String) : View(context) {
    fun loadAd() {
        if (spotId > 0 && apiKey.isNotBlank()) setBackgroundColor(Color.GRAY)
    }
}
