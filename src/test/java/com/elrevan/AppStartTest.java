/*
 * Starts the whole app under Robolectric through LiveApp and checks that React came up wired to
 * it. The root view must be the gesture handler's root view. The React instance must be active,
 * with MainActivity as its current activity and as the Adfurikun SDK's activity. The registered
 * native modules and view managers must include the app's own by name. The names are gathered from
 * the live catalyst instance and from the instance manager's view managers, and they are printed
 * before the assertions, so a failing run still shows what was registered.
 */
package com.elrevan;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test
  public void startsTheReactAppWithEveryModuleAndViewManager() {
    MainActivity activity = LiveApp.launch().get();
    ReactContext context = LiveApp.context();
    View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    List<String> modules = new ArrayList<>();
    for (NativeModule module : context.getCatalystInstance().getNativeModules()) {
      modules.add(module.getName());
    }
    List<String> viewManagers = new ArrayList<>();
    MainApplication app = (MainApplication) activity.getApplication();
    for (ViewManager viewManager : app.getReactNativeHost().getReactInstanceManager()
        .getOrCreateViewManagers((ReactApplicationContext) context)) {
      viewManagers.add(viewManager.getName());
    }
    System.out.println("Started " + activity.getClass().getSimpleName()
        + "\n  root view: " + root.getClass().getName()
        + "\n  React context live: " + context.hasActiveReactInstance()
        + ", current activity: " + context.getCurrentActivity().getClass().getSimpleName()
        + "\n  native modules: " + modules
        + "\n  view managers: " + viewManagers);

    assertTrue(root instanceof RNGestureHandlerEnabledRootView);
    assertTrue(context.hasActiveReactInstance());
    assertSame(activity, context.getCurrentActivity());
    assertSame(activity, AdfurikunSdk.INSTANCE.getActivity());
    // containsAll rather than equality, because React's own modules and managers are registered
    // too and are not checked.
    assertTrue(modules.containsAll(List.of("AdfurikunInter", "DeviceDetailsModule", "MainActivityBlockerModule", "AppOpenAdModule")));
    assertTrue(viewManagers.containsAll(List.of("NendSmallBanner", "RNAdfurikunBanner", "GestureHandlerRootView")));
  }
}
