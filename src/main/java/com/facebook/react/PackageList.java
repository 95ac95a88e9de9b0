package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The autolinked packages: React Native's main package and those of the npm dependencies. The
 * list is mutable, so the application can append its own package.
 */
public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  public List<ReactPackage> getPackages() {
    // Copied into an ArrayList because Arrays.asList alone is fixed-size, and the application's
    // add would throw UnsupportedOperationException.
    return new ArrayList<>(Arrays.<ReactPackage>asList(
      new MainReactPackage(),
      new RNGestureHandlerPackage()
    ));
  }
}
