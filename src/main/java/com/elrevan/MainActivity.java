/*
 * Hosts the React Native app and passes its own pause, resume and destroy callbacks on to every ad
 * banner in a shared set, which banner views fill and empty through the add and remove methods.
 * The ad SDK is initialized as the root view is built, and the blocker module is told when the
 * activity is created and when it is destroyed.
 */
package com.elrevan;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.elrevan.mainactivityblocker.MainActivityBlockerModule;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import java.util.HashSet;
import java.util.Set;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLifeCycleObserver;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

public class MainActivity extends ReactActivity {

  /**
   * A set, so adding one banner twice keeps a single entry and removing an unknown banner does
   * nothing.
   */
  private Set<AdfurikunLifeCycleObserver> adfurikunBanners = new HashSet<>();
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName()) {
      @Override
      protected ReactRootView createRootView() {
        AdfurikunSdk.init(MainActivity.this);
        return new RNGestureHandlerEnabledRootView(MainActivity.this);
      }
    };
  }

  public void addAdfurikunBanner(AdfurikunLifeCycleObserver banner){
    adfurikunBanners.add(banner);
  }

  public void removeAdfurikunBanner(AdfurikunLifeCycleObserver banner){
    adfurikunBanners.remove(banner);
  }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivityBlockerModule.onCreateMainActivity(this);
    }

  @Override
  protected void onPause() {
    // Banners are paused before the activity itself pauses.
    for (AdfurikunLifeCycleObserver banner : adfurikunBanners) {
      banner.onPause();
    }

    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Banners resume only after the activity has resumed.
    for (AdfurikunLifeCycleObserver banner : adfurikunBanners) {
      banner.onResume();
    }
  }

  @Override
  protected void onDestroy() {
    for (AdfurikunLifeCycleObserver banner : adfurikunBanners) {
      banner.onDestroy();
    }
    MainActivityBlockerModule.onDestroyMainActivity(this);
    super.onDestroy();
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    // Must match the name under which the JS side registers its root component.
    return "RandomChat";
  }
    
}
