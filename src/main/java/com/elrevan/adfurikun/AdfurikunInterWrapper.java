package com.elrevan.adfurikun;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.elrevan.MainActivity;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunInter;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunInterListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.InterData;

public class AdfurikunInterWrapper extends ReactContextBaseJavaModule {

  private AdfurikunInter inter;
  private LifecycleEventObserver interObserver;

  public AdfurikunInterWrapper(@Nullable ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * Each call builds a new ad, replaces the previous one and loads it; the promise is resolved
   * once the ad is prepared, and rejected when no activity exists or preparing fails.
   */
  @ReactMethod
  public void loadAd(String appKey, Promise promise) {
    // The cast assumes the current activity is always MainActivity.
    MainActivity activity = (MainActivity)getCurrentActivity();
    if (activity == null) {
      promise.reject("1", "current activity is null");
      return;
    }

    AdfurikunInter inter = new AdfurikunInter(appKey, activity);
    this.inter = inter;
    // Lifecycle observers must be added on the main thread, while React methods run on a
    // background thread.
    activity.runOnUiThread(() -> {
      // Only the newest ad follows the activity: the observer of the ad it replaces is removed.
      if (interObserver != null)
        activity.getLifecycle().removeObserver(interObserver);
      // The captured local, not the field, is observed, as the field may already hold a later ad.
      interObserver = (lifecycleOwner, event) -> {
        if (event.equals(Lifecycle.Event.ON_START))
          inter.onStart();
        if (event.equals(Lifecycle.Event.ON_RESUME))
          inter.onResume();
        if (event.equals(Lifecycle.Event.ON_PAUSE))
          inter.onPause();
        if (event.equals(Lifecycle.Event.ON_STOP))
          inter.onStop();
        if (event.equals(Lifecycle.Event.ON_DESTROY))
          inter.onDestroy();
      };
      activity.getLifecycle().addObserver(interObserver);
    });
    inter.setAdfurikunInterListener(new AdfurikunInterListener() {
      @Override
      public void onPrepareSuccess(boolean isManualMode) {
        promise.resolve(true);
      }

      @Override
      public void onPrepareFailure(AdfurikunMovieError adfurikunMovieError) {
        promise.reject("2", String.valueOf(adfurikunMovieError.getErrorType()));
      }

      @Override
      public void onStartPlaying(InterData interData) {

      }

      @Override
      public void onStartShowing(InterData interData) {

      }

      @Override
      public void onFinishedPlaying(InterData interData) {

      }

      @Override
      public void onFailedPlaying(InterData interData) {

      }

      @Override
      public void onClick(InterData interData) {

      }

      @Override
      public void onAdClose(InterData interData) {

      }
    });
    inter.load();
  }

  @ReactMethod
  public void isLoaded(Promise promise) {
    // Before any load, JavaScript sees false instead of an error.
    if (inter == null) {
      promise.resolve(false);
      return;
    }

    promise.resolve(inter.isPrepared());
  }

  @ReactMethod
  public void show() {
    if (inter != null)
      inter.play();
  }

  @NonNull
  @Override
  public String getName() {
    return "AdfurikunInter";
  }
}
