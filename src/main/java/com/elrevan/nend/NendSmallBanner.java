/*
 * Lets React place a nend banner. The view manager makes one FrameLayout per React view and
 * forwards the spotId and apiKey props to it. The view builds, adds and loads a NendAdView once
 * both props hold non-empty text, whichever prop arrives last. The nendAdView field guards this,
 * so each view builds at most one ad, and later prop changes only update the fields. The ad is
 * sized through RNAdfurikunBanner.asIntPixels with 320 and 50 and centred in the frame.
 */
package com.elrevan.nend;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.elrevan.adfurikun.RNAdfurikunBanner;

import net.nend.android.NendAdView;

/**
 * View manager that places a nend small banner, 320x50 dp, for the spotId and apiKey props.
 */
public class NendSmallBanner extends ViewGroupManager {

    private static final String REACT_CLASS = "NendSmallBanner";

    @Override
    protected NendSmallBannerView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new NendSmallBannerView(reactContext);
    }

    @ReactProp(name = "spotId")
    public void setSpotId(NendSmallBannerView nendSmallBannerView, String spotId) {
        nendSmallBannerView.setSpotId(spotId);
    }

    @ReactProp(name = "apiKey")
    public void setApiKey(NendSmallBannerView nendSmallBannerView, String apiKey) {
        nendSmallBannerView.setApiKey(apiKey);
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    public static class NendSmallBannerView extends FrameLayout {

        private String spotId;
        private String apiKey;
        private NendAdView nendAdView;

        public NendSmallBannerView(Context context) {
            super(context);
        }

        public void setSpotId(String spotId) {
            this.spotId = spotId;
            loadAdIfReady();
        }

        public void setApiKey(String apiKey) {
            this.apiKey = apiKey;
            loadAdIfReady();
        }

        private void loadAdIfReady() {
            // Runs once both props are set; React may deliver them in either order.
            if (nendAdView != null || TextUtils.isEmpty(spotId) || TextUtils.isEmpty(apiKey)) {
                // TextUtils.isEmpty is true for null and for "", so a missing or empty prop
                // returns here and adds no child.
                return;
            }
            // spotId must parse as a decimal int, e.g. "3174" gives spot 3174; any other text
            // makes parseInt throw NumberFormatException out of the prop setter.
            nendAdView = new NendAdView(getContext(), Integer.parseInt(spotId), apiKey);
            LayoutParams layoutParams = new LayoutParams(
                    RNAdfurikunBanner.asIntPixels(320, getContext()),
                    RNAdfurikunBanner.asIntPixels(50, getContext()));
            layoutParams.gravity = Gravity.CENTER;
            addView(nendAdView, layoutParams);
            nendAdView.loadAd();
        }
    }
}
