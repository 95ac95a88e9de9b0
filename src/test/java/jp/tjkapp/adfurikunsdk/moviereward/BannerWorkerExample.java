package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the ad SDK's part for the AdColony and Vungle banner workers: sets each up with an activity
 * and its options, inits, preloads, plays and destroys it, and prints what it reported.
 * Run: mvn -q test -Dtest=BannerWorkerExample
 */
@RunWith(RobolectricTestRunner.class)
public class BannerWorkerExample {

  @Test
  public void run() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Bundle adColony = new Bundle();
    adColony.putString("app_id", "adcolony-app");
    adColony.putString("zone_id", "adcolony-zone");
    run(new BannerWorker_6002(), activity, adColony);

    Bundle vungle = new Bundle();
    vungle.putString("app_id", "vungle-app");
    vungle.putString("placement_reference_id", "vungle-placement");
    run(new BannerWorker_6006(), activity, vungle);
  }

  private static void run(BannerWorker worker, Activity activity, Bundle options) {
    // Prints each event with only the simple class name of its detail, or nothing for a null
    // detail.
    worker.setUp(activity, options, false, (event, detail) ->
        System.out.println(worker.d() + " reported " + event + ": " + (detail == null ? "" : detail.getClass().getSimpleName())));
    // The SDK's order: setUp, which also inits, then preload, play and destroy.
    worker.preload();
    worker.play();
    worker.destroy();
    // Prints isPrepared after destroy, which is false once the view is cleared.
    System.out.println(worker.d() + " destroyed, prepared: " + worker.isPrepared());
  }
}
