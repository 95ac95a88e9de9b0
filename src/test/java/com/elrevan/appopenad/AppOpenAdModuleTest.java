/*
 * Tests the app open ad module against the live app. It reads the private appOpenAd and
 * isShowingAd fields by reflection and runs the main looper by hand, so posted loads, shows and
 * dismissals happen at known points. The cases are a load followed by one show and a fresh ad
 * after dismissal, a show that fails once the activity is destroyed, a load with no network, and
 * the order of test device IDs in the MobileAds request configuration.
 */
package com.elrevan.appopenad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.elrevan.LiveApp;
import com.elrevan.MainActivity;
import com.facebook.react.bridge.JavaOnlyArray;
import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdModuleTest {

  private ActivityController<MainActivity> controller;
  private AppOpenAdModule module;

  @Before
  public void launch() {
    controller = LiveApp.launch();
    module = LiveApp.module("AppOpenAdModule");
  }

  private Object field(String name) throws Exception {
    Field field = AppOpenAdModule.class.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(module);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void loadedAdIsShownOnceThenReplacedAfterDismissal() throws Exception {
    module.requestAppOpenAd();
    idle();
    Object shown = field("appOpenAd");
    assertNotNull(shown);

    module.tryToPresentAd();
    // runOneTask runs only the show that tryToPresentAd posted and leaves later tasks queued, so
    // isShowingAd can be seen true.
    shadowOf(Looper.getMainLooper()).runOneTask();
    assertEquals(true, field("isShowingAd"));
    // A second try while the ad shows posts nothing: the queue holds only the ad's dismissal.
    module.tryToPresentAd();
    idle();

    assertEquals(false, field("isShowingAd"));
    assertNotNull(field("appOpenAd"));
    // After dismissal the module holds a different, newly loaded ad.
    assertNotSame(shown, field("appOpenAd"));
  }

  @Test
  public void adThatFailsToShowIsDroppedAndAnotherRequested() throws Exception {
    module.requestAppOpenAd();
    idle();
    Object failed = field("appOpenAd");
    // With the activity destroyed the show fails, the module drops that ad, and idling loads a
    // replacement.
    controller.pause().stop().destroy();
    module.tryToPresentAd();
    idle();
    assertNotNull(field("appOpenAd"));
    assertNotSame(failed, field("appOpenAd"));
  }

  @Test
  public void presentingWithNoAdRequestsOneAndAFailedLoadKeepsNothing() throws Exception {
    ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = connectivity.getActiveNetworkInfo();
    // With no active network the requested load leaves appOpenAd null.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    module.tryToPresentAd();
    idle();
    assertNull(field("appOpenAd"));

    // With the network restored, the same call loads an ad without showing it.
    shadowOf(connectivity).setActiveNetworkInfo(network);
    module.tryToPresentAd();
    idle();
    assertNotNull(field("appOpenAd"));
    assertEquals(false, field("isShowingAd"));
  }

  @Test
  public void testDevicesReachTheRequestConfigurationInOrder() {
    module.setTestDevices(JavaOnlyArray.of("device-b", "device-a"));
    // The IDs keep the array's order: device-b stays first.
    assertEquals(List.of("device-b", "device-a"), MobileAds.getRequestConfiguration().getTestDeviceIds());
  }
}
