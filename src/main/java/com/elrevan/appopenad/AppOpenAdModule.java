/*
 * Exposes to JavaScript a load-then-show cycle for a single full-screen app-open ad.
 * requestAppOpenAd loads an ad on the main thread and caches it in appOpenAd. tryToPresentAd shows
 * the cached ad, or, if none is cached yet, only starts a load and returns. Dismissing an ad
 * clears the cache and the showing flag and loads the next one. setTestDevices sets a global
 * request configuration, so it should be called before the requests it is meant to affect.
 */
package com.elrevan.appopenad;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.elrevan.utils.ModuleUtil;

import java.util.Arrays;

public class AppOpenAdModule extends ReactContextBaseJavaModule {

	/**
	 * The single cached ad; null means none has loaded yet or the last one was used, and
	 * tryToPresentAd then loads instead of showing.
	 */
	private AppOpenAd appOpenAd;
	/**
	 * Set only when the SDK reports the ad on screen and cleared on dismissal, so repeated present
	 * calls during display do nothing.
	 */
	private boolean isShowingAd;

	public AppOpenAdModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@ReactMethod
	public void requestAppOpenAd() {
		AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
			@Override
			public void onAdLoaded(AppOpenAd ad) {
				super.onAdLoaded(ad);
				// Replaces any earlier cached ad; a failed load leaves the field unchanged.
				appOpenAd = ad;
			}

			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				super.onAdFailedToLoad(loadAdError);
			}
		};

		AdRequest request = new AdRequest.Builder().build();

		// Ad loading has to happen on the main thread
		new Handler(Looper.getMainLooper())
			.post(() -> AppOpenAd.load(
				this.getReactApplicationContext()
					.getApplicationContext(),
				"ca-app-pub-0000000000000000/0000000000",
				request,
				AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
				appOpenAdLoadCallback
			));
	}

	@ReactMethod
	public void tryToPresentAd() {
		if (isShowingAd) {
			return;
		}

		if (appOpenAd == null) {
			requestAppOpenAd();
			return;
		}

		FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
			@Override
			public void onAdDismissedFullScreenContent() {
				// An ad is shown once, so it is dropped before a replacement is requested.
				appOpenAd = null;
				isShowingAd = false;
				requestAppOpenAd();
			}

			@Override
			public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
				// An ad that fails to show is not retried: it is cleared and a fresh one is requested.
				appOpenAd = null;
				requestAppOpenAd();
			}

			@Override
			public void onAdShowedFullScreenContent() {
				isShowingAd = true;
			}
		};

		// Showing is posted to the main thread, as loading is, so that setting the callback and
		// calling show happen in that order on one thread.
		new Handler(Looper.getMainLooper()).post(() -> {
			appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
			appOpenAd.show(getCurrentActivity());
		});
	}

	@ReactMethod
	public void setTestDevices(ReadableArray testDeviceIds) {
		// The JavaScript array is converted by ModuleUtil.toStringArray and wrapped as a list for
		// the builder.
		RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
			.setTestDeviceIds(Arrays.asList(ModuleUtil.toStringArray(testDeviceIds)))
			.build();
		MobileAds.setRequestConfiguration(requestConfiguration);
	}

	@NonNull
	@Override
	public String getName() {
		return "AppOpenAdModule";
	}
}
