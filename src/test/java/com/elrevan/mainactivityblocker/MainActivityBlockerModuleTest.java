package com.elrevan.mainactivityblocker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrevan.LiveApp;
import com.elrevan.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityBlockerModuleTest {
  // The module counts running activities for the whole process: each test destroys its own.

  private static void block(boolean shouldBlock) {
    LiveApp.<MainActivityBlockerModule>module("MainActivityBlockerModule").setAdditionalMainActivityBlocked(shouldBlock);
  }

  /**
   * Launches a MainActivity over a running one, which Android pauses first. Its window is not laid
   * out: React's layout listener would compare device dimensions through the native side.
   */
  private static ActivityController<MainActivity> launchOver(ActivityController<MainActivity> running) {
    // Android pauses the running activity before the new one starts, so the test keeps that order.
    if (running != null) running.pause();
    return Robolectric.buildActivity(MainActivity.class).setup();
  }

  @Test
  public void secondMainActivityFinishesItselfWhileBlocked() {
    ActivityController<MainActivity> first = LiveApp.launch();
    block(true);
    ActivityController<MainActivity> second = launchOver(first);
    // While blocked, the second MainActivity finishes itself during setup.
    assertTrue(second.get().isFinishing());
    second.pause().stop().destroy();
    // The second one finishing leaves the first one running.
    first.resume();
    assertFalse(first.get().isFinishing());
    first.pause().stop().destroy();
  }

  @Test
  public void unblockedOrAfterTheFirstIsDestroyedANewOneStays() {
    ActivityController<MainActivity> first = LiveApp.launch();
    block(false);
    ActivityController<MainActivity> second = launchOver(first);
    assertFalse(second.get().isFinishing());
    // Destroyed here so the process-wide count is back to one before the next case.
    second.pause().stop().destroy();

    block(true);
    // first was already paused by launchOver. Once it is destroyed none are running, so even a
    // blocked launch stays.
    first.stop().destroy();
    ActivityController<MainActivity> next = launchOver(null);
    assertFalse(next.get().isFinishing());
    next.pause().stop().destroy();
  }
}
