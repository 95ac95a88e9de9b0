package com.elrevan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Starts the app as Android does, from the manifest's MainApplication and launcher activity, and
 * reaches its live React instance as JavaScript would: native modules and view managers by name.
 */
public class LiveApp {

  public static ActivityController<MainActivity> launch() {
    // React's frame callback would otherwise post itself again forever; the first frames lay the
    // window out, which lets the main looper's messages and the views' attaching go on.
    ShadowChoreographer.setPaused(true);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    // Runs the main looper's messages that fall due within 50 ms, the ones posted while setting
    // up.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    return controller;
  }

  public static ReactContext context() {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    // Null until the React instance exists, so call launch() first.
    return app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
  }

  @SuppressWarnings("unchecked")
  public static <T> T module(String name) {
    // The cast is unchecked: a wrong type fails with ClassCastException where the caller assigns
    // the result.
    return (T) context().getCatalystInstance().getNativeModule(name);
  }

  public static ViewManager viewManager(String name) {
    // The registry keeps each manager under its getName() value.
    return context().getNativeModule(UIManagerModule.class).getViewManagerRegistry_DO_NOT_USE().get(name);
  }
}
