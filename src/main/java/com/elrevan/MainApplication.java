/*
 * Owns the React Native host for the whole process. The host serves the autolinked packages plus
 * one inline package that adds this app's four native modules and two view managers. It loads the
 * JS entry module named index and turns on developer support only when BuildConfig.DEBUG is true,
 * which it is not in this release build. At start-up the native library loader is set up and the
 * Amazon ad SDK is registered.
 */
package com.elrevan;

import android.app.Application;

import com.amazon.device.ads.AdRegistration;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.soloader.SoLoader;
import com.elrevan.adfurikun.AdfurikunInterWrapper;
import com.elrevan.adfurikun.RNAdfurikunBanner;
import com.elrevan.appopenad.AppOpenAdModule;
import com.elrevan.devicedetails.DeviceDetailsModule;
import com.elrevan.mainactivityblocker.MainActivityBlockerModule;
import com.elrevan.nend.NendSmallBanner;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            @SuppressWarnings("UnnecessaryLocalVariable")
            List<ReactPackage> packages = new PackageList(this).getPackages();

            // Added after the autolinked packages; JS reaches each module by its getName value,
            // such as "AdfurikunInter" for AdfurikunInterWrapper.
            packages.add(new ReactPackage() {
                @Override
                public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                    return Arrays.asList(
                            new AdfurikunInterWrapper(reactContext),
                            new DeviceDetailsModule(reactContext),
                            new MainActivityBlockerModule(reactContext),
                            new AppOpenAdModule(reactContext)
                    );
                }

                @Override
                public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                    // Each manager's getName value is the component name on the JS side, such as
                    // "RNAdfurikunBanner".
                    return Arrays.asList(
                            new NendSmallBanner(),
                            new RNAdfurikunBanner()
                    );
                }
            });

            return packages;
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before React Native loads any native library; false turns off native exopackage
        // loading.
        SoLoader.init(this, false);
        AdRegistration.getInstance("AMAZON_APP_ID", getBaseContext());
    }
}
