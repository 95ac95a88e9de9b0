/*
 * Tracks live MainActivity instances in a static list and, when JavaScript turns blocking on,
 * finishes any new instance created while another is registered. The activity must call
 * onCreateMainActivity and onDestroyMainActivity so the list stays accurate, and the state is
 * static so it outlives module instances.
 */
package com.elrevan.mainactivityblocker;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.elrevan.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivityBlockerModule extends ReactContextBaseJavaModule {

	private static final List<MainActivity> runningActivities = new ArrayList<>();
	private static boolean shouldBlockAdditionalActivity = false;

	public static void onCreateMainActivity(MainActivity mainActivity) {
		// Added before the check so the count includes this instance: one running plus this one
		// gives size 2, which triggers finish.
		runningActivities.add(mainActivity);

		// Close this instance if blocking is on and another one is already running
		if (shouldBlockAdditionalActivity && runningActivities.size() > 1) {
			mainActivity.finish();
		}
	}

	public static void onDestroyMainActivity(MainActivity mainActivity) {
		runningActivities.remove(mainActivity);
	}

	public MainActivityBlockerModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@ReactMethod
	public void setAdditionalMainActivityBlocked(boolean shouldBlock) {
		// Only affects activities created afterwards; instances already running are not closed.
		shouldBlockAdditionalActivity = shouldBlock;
	}

	@NonNull
	@Override
	public String getName() {
		return "MainActivityBlockerModule";
	}
}
