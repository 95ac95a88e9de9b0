/*
 * Exposes a native ad view to JS as "RNAdfurikunBanner", with appKey, adHeight and reloadKey
 * props. Once a view has both appKey and adHeight, it builds a 320 dp wide banner or rectangle ad,
 * or reuses one from a static map keyed by app key, and centers the ad's view inside itself.
 * Attaching to the window resumes the ad, then plays or loads it and registers it with
 * MainActivity so activity lifecycle reaches it. Detaching pauses it, unregisters it and drops it
 * from the map. Load listeners play the ad and emit onLoaded, or retry and at last emit onFailed.
 * Changing reloadKey repeats detach, rebuild and attach.
 */
package com.elrevan.adfurikun;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.elrevan.MainActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBanner;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBannerAdInfo;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBannerLoadListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLifeCycleObserver;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangle;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleAdInfo;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleLoadListener;

public class RNAdfurikunBanner extends ViewGroupManager {

    private static final String REACT_CLASS = "RNAdfurikunBanner";
    private static final Logger LOGGER = Logger.getLogger(RNAdfurikunBanner.class.getName());

    private static final String EVENT_AD_LOADED = "onLoaded";
    private static final String EVENT_AD_FAILED = "onFailed";

    /**
     * Scales dp by the display density, e.g. 50 dp at density 2.0 gives 100f px.
     */
    public static float asFloatPixels(float dips, Context context) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dips,
                r.getDisplayMetrics()
        );
    }

    public static int asIntPixels(float dips, Context context) {
        // Adding 0.5 before the cast rounds non-negative values to the nearest pixel: 50 dp at
        // density 1.3125 is 65.625, plus 0.5 is 66.125, cast to 66.
        return (int) (asFloatPixels(dips, context) + 0.5f);
    }

    @Override
    protected RNAdfurikunBannerView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new RNAdfurikunBannerView(reactContext);
    }

    /**
     * Props may arrive in any order; the ad is built only after both appKey and adHeight are set.
     */
    @ReactProp(name = "appKey")
    public void setAppKey(RNAdfurikunBannerView rnAdfurikunBannerView, String appKey) {
        rnAdfurikunBannerView.setAppKey(appKey);
    }
    /**
     * The height comes as a string; it is parsed as an integer dp value later, and "50" selects a
     * banner.
     */
    @ReactProp(name = "adHeight")
    public void setHeight(RNAdfurikunBannerView rnAdfurikunBannerView, String height) {
        rnAdfurikunBannerView.setBannerHeight(height);
    }
    /**
     * The first value is only stored; each later different value reloads the ad.
     */
    @ReactProp(name = "reloadKey")
    public void setReloadKey(RNAdfurikunBannerView rnAdfurikunBannerView, String key) {
        rnAdfurikunBannerView.setReloadKey(key);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Registers onLoaded and onFailed as direct events whose JS prop names equal the event
        // names.
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();

        for (String event : new String[]{EVENT_AD_LOADED, EVENT_AD_FAILED}) {
            builder.put(event, MapBuilder.of("registrationName", event));
        }

        return builder.build();
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Each constructor sets one field, and isBanner picks the target, so every method goes to
     * whichever ad was given.
     */
    public static class AdfurikunBannerWrapper {
        private AdfurikunBanner banner;
        private AdfurikunRectangle rectangle;

        public AdfurikunBannerWrapper(AdfurikunBanner banner) {
            this.banner = banner;
        }

        public AdfurikunBannerWrapper(AdfurikunRectangle rectangle) {
            this.rectangle = rectangle;
        }

        public boolean isBanner() {
            return banner != null;
        }

        public void play() {
            if (isBanner())
                banner.play();
            else
                rectangle.play();
        }

        public void onResume() {
            if (isBanner())
                banner.onResume();
            else
                rectangle.onResume();
        }

        public boolean isPrepared() {
            return isBanner() ? banner.isPrepared() : rectangle.isPrepared();
        }

        public void load() {
            if (isBanner())
                banner.load();
            else
                rectangle.load();
        }

        /**
         * Both kinds are returned as a lifecycle observer, so MainActivity can forward callbacks
         * without knowing the kind.
         */
        public AdfurikunLifeCycleObserver getBanner() {
            return isBanner() ? banner : rectangle;
        }

        public void onPause() {
            if (isBanner())
                banner.onPause();
            else
                rectangle.onPause();
        }

        public void remove() {
            if (isBanner()) {
                banner.onDestroy();
            } else {
                rectangle.onDestroy();
            }
        }

        /**
         * The banner overload needs a banner wrapper and the rectangle overload a rectangle
         * wrapper; putBannerViewIfReady chooses with the same isBanner test it used to build.
         */
        public void setListener(AdfurikunBannerLoadListener listener) {
            banner.setAdfurikunBannerLoadListener(listener);
        }

        public void setListener(AdfurikunRectangleLoadListener listener) {
            rectangle.setAdfurikunRectangleLoadListener(listener);
        }

        public View getBannerView() {
            return isBanner() ? banner.getBannerView() : rectangle.getRectangleView();
        }
    }

    public static class RNAdfurikunBannerView extends FrameLayout {

        /**
         * Taken once in the constructor; every add and remove of the ad goes to this activity.
         */
        private MainActivity mainActivity;
        private String adHeight;
        private String bannerAppKey;
        private String reloadKey;
        /**
         * Shared by both listeners and counts load failures for this view.
         */
        private int retryCnt = 0;
        private AdfurikunBannerWrapper banner;
        private AdfurikunBannerLoadListener adfurikunBannerLoadListener;
        private AdfurikunRectangleLoadListener adfurikunRectangleLoadListener;

        /**
         * Static, so it is shared by all views in the process; a view whose app key is already
         * mapped reuses that wrapper instead of building a new ad.
         */
        private static Map<String, AdfurikunBannerWrapper> bannerViewMap = new HashMap<>();

        public RNAdfurikunBannerView(Context context) {
            super(context);

            // The context must be a ReactContext whose current activity is a MainActivity, or the
            // cast throws.
            mainActivity = (MainActivity) ((ReactContext) context).getCurrentActivity();
            adfurikunBannerLoadListener = new AdfurikunBannerLoadListener() {
                @Override
                public void onBannerLoadFinish(AdfurikunBannerAdInfo adfurikunBannerAdInfo, String appId) {
                    banner.play();
                    sendEvent(getContext(), EVENT_AD_LOADED, null);
                }

                @Override
                public void onBannerLoadError(AdfurikunMovieError adfurikunMovieError, String appId) {
                    LOGGER.log(Level.INFO, "adfuriku load failed: " + appId, adfurikunMovieError);
                    // The check uses the value before the increment: failures seen at counts 0 to
                    // 10 reload, 11 reloads in all, and the twelfth failure, at count 11, emits
                    // onFailed, as does each one after it.
                    if (retryCnt++ > 10) {
                        sendEvent(getContext(), EVENT_AD_FAILED, null);
                    } else {
                        banner.load();
                    }
                }
            };
            adfurikunRectangleLoadListener = new AdfurikunRectangleLoadListener() {
                @Override
                public void onRectangleLoadFinish(AdfurikunRectangleAdInfo adfurikunRectangleAdInfo, String appId) {
                    banner.play();
                    sendEvent(getContext(), EVENT_AD_LOADED, null);
                }

                @Override
                public void onRectangleLoadError(AdfurikunMovieError adfurikunMovieError, String appId) {
                    LOGGER.log(Level.INFO, "adfuriku load failed: " + appId, adfurikunMovieError);
                    // Same retry rule as the banner listener.
                    if (retryCnt++ > 10) {
                        sendEvent(getContext(), EVENT_AD_FAILED, null);
                    } else {
                        banner.load();
                    }
                }
            };
        }

        private void sendEvent(Context context, String eventName, WritableMap params) {
            ReactContext reactContext = (ReactContext) context;
            // The event is aimed at this view through its React tag; no payload is sent here.
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventName, params);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // startLoading uses the wrapper, so putBannerViewIfReady must already have built it,
            // which means appKey and adHeight were set before attach.
            startLoading();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            stopLoading();
        }

        public void setBannerHeight(String height) {
            this.adHeight = height;
            putBannerViewIfReady();
        }

        public void setAppKey(String appKey) {
            this.bannerAppKey = appKey;
            putBannerViewIfReady();
        }

        public void setReloadKey(String key) {
            // A reload happens only when a non-null key changes; the first key and repeats of the
            // same key are only stored.
            if (this.reloadKey != null && !this.reloadKey.equals(key)) {
                reloadAd();
            }
            this.reloadKey = key;
        }

        private void putBannerViewIfReady() {
            // Runs after each setter, so once both props are set, every later change rebuilds the
            // ad.
            if (bannerAppKey != null && adHeight != null) {
                // A height of 50 selects a banner; any other height a rectangle
                boolean isBanner = adHeight.equals("50");
                // Both kinds use the same fixed width of 320 dp.
                int wDp = 320;

                int wPx = asIntPixels(wDp, getContext());
                // A height that is not an integer string throws NumberFormatException here.
                int hPx = asIntPixels(Integer.parseInt(adHeight), getContext());
                // The previous ad is destroyed and leaves the map, the layout and the activity, so a
                // fresh one is built in its place.
                if (banner != null) {
                    banner.remove();
                    // Removes the first map entry whose value is this wrapper, whatever its key.
                    bannerViewMap.values().remove(banner);
                    removeView(banner.getBannerView());
                    mainActivity.removeAdfurikunBanner(banner.getBanner());
                    banner = null;
                }
                if (bannerViewMap.containsKey(bannerAppKey)) {
                    // The wrapper was built by an earlier view with the same key; setting the
                    // listener below sends its load callbacks to this view.
                    banner = bannerViewMap.get(bannerAppKey);
                } else {
                    if (isBanner) {
                        banner = new AdfurikunBannerWrapper(new AdfurikunBanner(mainActivity, bannerAppKey, wPx, hPx));
                    } else {
                        banner = new AdfurikunBannerWrapper(new AdfurikunRectangle(mainActivity, bannerAppKey, wPx, hPx));
                    }
                    bannerViewMap.put(bannerAppKey, banner);

                }
                if (isBanner)
                    banner.setListener(adfurikunBannerLoadListener);
                else
                    banner.setListener(adfurikunRectangleLoadListener);
                // The ad's view is added only when it has no parent, so a reused view still placed
                // inside another view stays there.
                if (banner.getBannerView().getParent() == null) {
                    // At density 2.0 this is 640 by 100 px for a 320 by 50 dp banner.
                    LayoutParams layoutParams = new LayoutParams(wPx, hPx);
                    layoutParams.gravity = Gravity.CENTER;
                    banner.getBannerView().setLayoutParams(layoutParams);
                    this.addView(banner.getBannerView());
                }
            }
        }

        private void startLoading() {
            // The ad is resumed before it is played or loaded.
            banner.onResume();
            if (banner.isPrepared()) {
                banner.play();
            } else {
                banner.load();
            }
            // Registered so MainActivity's pause, resume and destroy reach it; the set keeps
            // repeated attaches from adding it twice.
            mainActivity.addAdfurikunBanner(banner.getBanner());
        }

        private void stopLoading() {
            banner.onPause();
            mainActivity.removeAdfurikunBanner(banner.getBanner());
            // Removing the key means the next build for this app key creates a new ad instead of
            // reusing this one.
            bannerViewMap.remove(bannerAppKey);
        }

        public void reloadAd() {
            // The order matters: stopLoading drops the key from the map, so putBannerViewIfReady
            // destroys the old ad and builds a new one, which startLoading then resumes and loads.
            stopLoading();
            putBannerViewIfReady();
            startLoading();
        }
    }
}
