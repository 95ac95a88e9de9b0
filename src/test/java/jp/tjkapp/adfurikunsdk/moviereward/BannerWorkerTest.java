/*
 * Drives the AdColony and Vungle banner workers directly under Robolectric, as the ad SDK would.
 * setUp packs name and value pairs into a Bundle and hands it, with the activity and a listener,
 * to worker.setUp. The listener appends each reported event name and detail to two parallel lists,
 * so every test asserts the exact sequence of events. The cases cover successful loads and plays,
 * rectangle sizes, option checks, and init and load failures.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.vungle.warren.BannerAdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerWorkerTest {

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final List<String> events = new ArrayList<>();
  private final List<Object> details = new ArrayList<>();

  private final AdNetworkWorkerCommon.Listener listener = (event, detail) -> {
    events.add(event);
    details.add(detail);
  };

  /** Sets the worker up as the ad SDK does; options are name and value pairs. */
  private <W extends BannerWorker> W setUp(W worker, boolean rectangle, String... options) {
    Bundle bundle = new Bundle();
    // Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException at the
    // last name.
    for (int i = 0; i < options.length; i += 2) bundle.putString(options[i], options[i + 1]);
    worker.setUp(activity, bundle, rectangle, listener);
    return worker;
  }

  @Test
  public void adColonyBannerLoadsPlaysOnceAndIsDestroyed() {
    BannerWorker_6002 worker = setUp(new BannerWorker_6002(), false, "app_id", "app", "zone_id", "zone-job");
    worker.preload();
    // After preload the non-rectangle AdColony view is laid out 320 by 50.
    assertEquals(320, worker.getNativeAdView().getLayoutParams().width);
    assertEquals(50, worker.getNativeAdView().getLayoutParams().height);
    worker.play();
    // The second play adds no event, so played appears once.
    worker.play();
    worker.destroy();
    assertEquals(List.of("loadSuccess", "played"), events);
    assertTrue(details.get(0) instanceof AdfurikunBannerAdInfo);
    // destroy leaves the worker unprepared.
    assertFalse(worker.isPrepared());
  }

  @Test
  public void adColonyInitNeedsAppIdAndAZoneAndAllZonesWinsOverZoneId() {
    Bundle allZones = new Bundle();
    allZones.putString("app_id", "app");
    // all_zones is a string array given alongside zone_id. Each preload of this worker reports
    // sendLoadFail then loadFail, and play then reports playFail.
    allZones.putStringArray("all_zones", new String[]{"zone-all"});
    allZones.putString("zone_id", "zone-not-in-all");
    BannerWorker_6002 unfilled = new BannerWorker_6002();
    unfilled.setUp(activity, allZones, false, listener);
    unfilled.preload();
    unfilled.preload();
    unfilled.play();
    setUp(new BannerWorker_6002(), false, "zone_id", "zone-no-app");
    // A missing app_id and a blank zone_id each end in initFailed during setUp.
    setUp(new BannerWorker_6002(), false, "app_id", "app", "zone_id", " ");
    assertEquals(List.of("sendLoadFail", "loadFail", "sendLoadFail", "loadFail", "playFail", "initFailed", "initFailed"), events);

    Bundle options = new Bundle();
    options.putString("app_id", "app");
    // isCheckParams needs both app_id and zone_id, and it is false for null options.
    assertFalse(unfilled.isCheckParams(options));
    options.putString("zone_id", "zone");
    assertTrue(unfilled.isCheckParams(options));
    assertFalse(unfilled.isCheckParams(null));
  }

  @Test
  public void adColonyRectangleIsFilledAgainOnASecondPreload() {
    BannerWorker_6002 worker = setUp(new BannerWorker_6002(), true, "app_id", "app", "zone_id", "zone-rectangle");
    worker.preload();
    worker.preload();
    // The rectangle worker fills again on the second preload, its detail is rectangle info, and
    // the view is 250 tall.
    assertEquals(List.of("loadSuccess", "loadSuccess"), events);
    assertTrue(details.get(1) instanceof AdfurikunRectangleAdInfo);
    assertEquals(250, worker.getNativeAdView().getLayoutParams().height);
  }

  @Test
  public void vungleBannerLoadsAsImageAndPlays() {
    BannerWorker_6006 worker = setUp(new BannerWorker_6006(), false, "app_id", "app", "placement_reference_id", "placement");
    // Init builds adConfig within setUp, with the back button not immediate and immersive mode on.
    assertFalse(worker.getAdConfig().getBackButtonImmediately());
    assertTrue(worker.getAdConfig().getImmersive());
    worker.preload();
    worker.play();
    assertEquals(List.of("loadSuccess", "played"), events);
    // The load detail reports the media type Image.
    assertEquals("Image", ((AdfurikunNativeAdInfo) details.get(0)).getMediaTypeStatus());
    // getNativeAdView returns the loaded banner itself.
    assertEquals(worker.getBannerView(), worker.getNativeAdView());
    worker.destroy();
    assertNull(worker.getBannerView());
  }

  @Test
  public void vungleInitAndLoadErrors() {
    // A blank app_id passes initWorker's null check, but init leaves adConfig null.
    BannerWorker_6006 worker = setUp(new BannerWorker_6006(), false, "app_id", " ", "placement_reference_id", "placement");
    assertNull(worker.getAdConfig());
    worker.preload();
    // Calling the load callback's onError by hand with a null error reports the second loadFail,
    // with code 0 and no message.
    new VungleLoadCallback("placement", new BannerAdConfig(), worker).onError("placement", null);
    worker.preload();
    assertEquals(List.of("loadFail", "loadFail", "loadFail"), events);
    // The first preload fails at once, with code 9 and the message that Vungle is not initialized.
    assertEquals(new AdNetworkError("6006", 9, "Vungle is not initialized"), details.get(0));
    assertEquals(new AdNetworkError("6006", 0, null), details.get(1));
  }
}
