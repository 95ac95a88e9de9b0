/*
 * Hands device and app details to JavaScript as module constants: getConstants builds a new map of
 * the manufacturer, model, Android release and the app's version name, and getName gives the key
 * JavaScript finds the module by.
 */
package com.elrevan.devicedetails;

import android.os.Build;

import androidx.annotation.NonNull;

import com.elrevan.BuildConfig;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Map;

public class DeviceDetailsModule extends ReactContextBaseJavaModule {

	public DeviceDetailsModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	/**
	 * The device's and the app's details, read once by JavaScript as constants.
	 */
	@Override
	public Map<String, Object> getConstants() {
		Map<String, Object> constants = new HashMap<>();
		constants.put("manufacturer", Build.MANUFACTURER);
		constants.put("model", Build.MODEL);
		constants.put("androidVersion", Build.VERSION.RELEASE);
		// The app's own version name; DeviceDetailsAndNendTest expects 4.70 here.
		constants.put("appVersion", BuildConfig.VERSION_NAME);
		return constants;
	}

	@NonNull
	@Override
	public String getName() {
		return "DeviceDetailsModule";
	}
}
