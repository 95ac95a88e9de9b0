package com.elrevan;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the app as Android does, from the manifest's MainApplication and launcher activity, and
 * reaches its live React instance as JavaScript would: native modules and view managers by name.
 */
public class LiveApp {

  public static ActivityController<MainActivity> launch() {
    // React's frame callback would otherwise post itself again forever.
    ShadowChoreographer.setPaused(true);
    return Robolectric.buildActivity(MainActivity.class).setup();
  }

  public static ReactContext context() {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    return app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
  }

  @SuppressWarnings("unchecked")
  public static <T> T module(String name) {
    return (T) context().getCatalystInstance().getNativeModule(name);
  }

  public static ViewManager viewManager(String name) {
    return context().getNativeModule(UIManagerModule.class).getViewManagerRegistry_DO_NOT_USE().get(name);
  }
}
