/*
 * Checks two small bridges on the live app. The device details module's constants are compared
 * against Build's values and the app's version name. The nend banner manager builds views from
 * props: nendBanner creates a view as React does, with tag 1 and both props in one map, without
 * attaching it, so only the prop setters' loading runs.
 */
package com.elrevan.nend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Build;
import android.view.ViewGroup;

import com.elrevan.LiveApp;
import com.elrevan.MainActivity;
import com.elrevan.devicedetails.DeviceDetailsModule;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;

import net.nend.android.NendAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsAndNendTest {

  private MainActivity activity;

  @Before
  public void launch() {
    activity = LiveApp.launch().get();
  }

  @Test
  public void deviceDetailsReachJavaScriptAsConstants() {
    DeviceDetailsModule module = LiveApp.module("DeviceDetailsModule");
    // Map.of equality: the constants must hold exactly these four keys and values.
    assertEquals(Map.of("manufacturer", Build.MANUFACTURER, "model", Build.MODEL,
        "androidVersion", Build.VERSION.RELEASE, "appVersion", "4.70"), module.getConstants());
  }

  private ViewGroup nendBanner(String spotId, String apiKey) {
    ThemedReactContext context = new ThemedReactContext((ReactApplicationContext) LiveApp.context(), activity);
    return (ViewGroup) LiveApp.viewManager("NendSmallBanner").createView(1, context,
        new ReactStylesDiffMap(JavaOnlyMap.of("spotId", spotId, "apiKey", apiKey)), null, null);
  }

  @Test
  public void nendBannerLoadsOnceBothPropsAreSet() {
    // spotId "3174" parses to spot 3174, and the ad is the frame's first child.
    NendAdView ad = (NendAdView) nendBanner("3174", "api-key").getChildAt(0);
    assertEquals(3174, ad.getSpotId());
    assertEquals(320, ad.getLayoutParams().width);
    assertEquals(50, ad.getLayoutParams().height);
    // A background on the ad view is taken as the sign that it loaded.
    assertNotNull("a loaded ad shows", ad.getBackground());
  }

  @Test
  public void anEmptyPropLoadsNothing() {
    // An empty spotId or an empty apiKey leaves the frame with no child at all.
    assertEquals(0, nendBanner("", "api-key").getChildCount());
    assertEquals(0, nendBanner("3174", "").getChildCount());
  }
}
