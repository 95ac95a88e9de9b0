/*
 * Drives the app's Adfurikun bridge code against a live React instance: the interstitial module
 * through its promises, and the banner view manager through views built from props and attached to
 * the activity. A shadow of JavaScriptModuleRegistry hands native code a proxy that records each
 * event name sent to JavaScript. A proxy Promise records what each call settles with, so each test
 * compares those lists. Lifecycle steps come from the ActivityController, and private fields are
 * read by reflection to reach the ad object behind a wrapper or view.
 */
package com.elrevan.adfurikun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.elrevan.LiveApp;
import com.elrevan.MainActivity;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.JavaScriptModuleRegistry;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunLifeCycleObserver;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdfurikunTest.JavaScriptModules.class)
public class AdfurikunTest {

  /** JavaScript's side of the bridge: records the events that native code sends it. */
  @Implements(value = JavaScriptModuleRegistry.class, isInAndroidSdk = false)
  public static class JavaScriptModules {
    /**
     * Static, so it outlives each test; launch() clears it before every one.
     */
    static final List<Object> events = new ArrayList<>();

    @Implementation
    public <T extends JavaScriptModule> T getJavaScriptModule(CatalystInstance instance, Class<T> type) {
      return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
        // In RCTEventEmitter.receiveEvent the second argument is the event name, so names such as
        // onLoaded are kept; every other call is ignored and returns null.
        if (method.getName().equals("receiveEvent")) events.add(args[1]);
        return null;
      }));
    }
  }

  private ActivityController<MainActivity> controller;
  /**
   * Settled values in call order; an instance field, so JUnit's fresh instance per test starts it
   * empty.
   */
  private final List<Object> settled = new ArrayList<>();

  @Before
  public void launch() {
    JavaScriptModules.events.clear();
    controller = LiveApp.launch();
  }

  /** JavaScript's promise: records the value it is resolved with, or the code it is rejected with. */
  private Promise promise() {
    // resolve and reject both take the value or code first, so either one adds args[0], and the
    // list cannot tell them apart.
    return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
        (proxy, method, args) -> settled.add(args[0]));
  }

  private AdfurikunInterWrapper inter() {
    return LiveApp.module("AdfurikunInter");
  }

  @Test
  public void interstitialLoadsAndShows() {
    inter().loadAd("inter-key", promise());
    inter().isLoaded(promise());
    inter().show();
    inter().isLoaded(promise());
    // loadAd resolves true, isLoaded is true while the ad is held, then false once show has used
    // it.
    assertEquals(List.of(true, true, false), settled);
  }

  @Test
  public void interstitialPromiseBranches() {
    inter().isLoaded(promise());
    inter().loadAd(" ", promise());
    controller.pause().stop().destroy();
    inter().loadAd("inter-key", promise());
    // isLoaded before any load gives false, a blank key rejects with code 2, and a load after the
    // activity is destroyed rejects with code 1.
    assertEquals(List.of(false, "2", "1"), settled);
  }

  @Test
  public void onlyTheNewestInterstitialFollowsTheActivity() throws Exception {
    // The wrapper's private inter field holds the current interstitial, which a second loadAd
    // replaces.
    Field field = AdfurikunInterWrapper.class.getDeclaredField("inter");
    field.setAccessible(true);
    inter().loadAd("inter-key", promise());
    AdfurikunLifeCycleObserver first = (AdfurikunLifeCycleObserver) field.get(inter());
    inter().loadAd("inter-key", promise());
    controller.pause();
    // Pausing moves only the newer interstitial to STARTED; the first stays RESUMED, no longer
    // following the activity.
    assertEquals(Lifecycle.State.RESUMED, first.getState());
    assertEquals(Lifecycle.State.STARTED, ((AdfurikunLifeCycleObserver) field.get(inter())).getState());
  }

  private View banner(String appKey, String adHeight) {
    // A themed context over the live React context and this activity, like the one React gives a
    // view.
    ThemedReactContext context = new ThemedReactContext((ReactApplicationContext) LiveApp.context(), controller.get());
    // Tag 1 and the appKey and adHeight props build the view as a render would; adding it to the
    // content frame then attaches it.
    View view = LiveApp.viewManager("RNAdfurikunBanner").createView(1, context,
        new ReactStylesDiffMap(JavaOnlyMap.of("appKey", appKey, "adHeight", adHeight)), null, null);
    ((ViewGroup) controller.get().findViewById(android.R.id.content)).addView(view);
    return view;
  }

  private static AdfurikunLifeCycleObserver ad(View banner) throws Exception {
    Field field = RNAdfurikunBanner.RNAdfurikunBannerView.class.getDeclaredField("banner");
    field.setAccessible(true);
    // Unwraps the view's private banner field to the ad object whose lifecycle state the tests
    // read.
    return ((RNAdfurikunBanner.AdfurikunBannerWrapper) field.get(banner)).getBanner();
  }

  @Test
  public void bannerLoadsOnAttachAndTellsJavaScript() {
    View adView = ((ViewGroup) banner("banner-key", "50")).getChildAt(0);
    // Attaching alone loads the banner, and JavaScript hears onLoaded once.
    assertEquals(List.of("onLoaded"), JavaScriptModules.events);
    assertEquals(320, adView.getLayoutParams().width);
    assertEquals(50, adView.getLayoutParams().height);
  }

  @Test
  public void otherHeightGivesRectangleAndFailedLoadsEndInOnFailed() throws Exception {
    // adHeight 250 builds the rectangle kind of ad; the empty appKey after it fails to load, so
    // onFailed follows the first banner's onLoaded.
    assertEquals("AdfurikunRectangle", ad(banner("rectangle-key", "250")).getClass().getSimpleName());
    banner("", "50");
    assertEquals(List.of("onLoaded", "onFailed"), JavaScriptModules.events);
  }

  @Test
  public void changedReloadKeyRebuildsAndReloads() throws Exception {
    View view = banner("reload-key", "50");
    // first is taken only after reloadKey is 1, so the comparison is between the ads before and
    // after the key changes to 2.
    LiveApp.viewManager("RNAdfurikunBanner").updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("reloadKey", "1")));
    AdfurikunLifeCycleObserver first = ad(view);
    LiveApp.viewManager("RNAdfurikunBanner").updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("reloadKey", "2")));
    assertNotSame(first, ad(view));
    assertEquals(Lifecycle.State.DESTROYED, first.getState());
    // Two loads in all across attaching and both reloadKey updates.
    assertEquals(List.of("onLoaded", "onLoaded"), JavaScriptModules.events);
    // A prop set again also replaces the destroyed ad, in the map and in the layout.
    AdfurikunLifeCycleObserver second = ad(view);
    LiveApp.viewManager("RNAdfurikunBanner").updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("adHeight", "50")));
    assertNotSame(second, ad(view));
    assertEquals(1, ((ViewGroup) view).getChildCount());
  }

  @Test
  public void activityLifecycleReachesAttachedBannersOnly() throws Exception {
    View view = banner("lifecycle-key", "50");
    AdfurikunLifeCycleObserver ad = ad(view);
    controller.pause();
    // Pausing drops an attached banner's ad from RESUMED to STARTED and resuming lifts it back;
    // destroying the activity destroys it.
    assertEquals(Lifecycle.State.STARTED, ad.getState());
    controller.resume();
    assertEquals(Lifecycle.State.RESUMED, ad.getState());
    controller.pause().stop().destroy();
    assertEquals(Lifecycle.State.DESTROYED, ad.getState());
  }

  @Test
  public void detachedBannerIsPausedUnregisteredAndDropped() throws Exception {
    View view = banner("detach-key", "50");
    AdfurikunLifeCycleObserver ad = ad(view);
    ((ViewGroup) view.getParent()).removeView(view);
    // Removal leaves the ad STARTED, and the later pause and resume no longer reach it.
    assertEquals(Lifecycle.State.STARTED, ad.getState());
    controller.pause().resume();
    assertEquals(Lifecycle.State.STARTED, ad.getState());
    // A new banner with the same appKey gets a new ad, not the dropped one.
    assertNotSame(ad, ad(banner("detach-key", "50")));
  }
}
