package com.elrevan.utils;

import com.facebook.react.bridge.ReadableArray;

public class ModuleUtil {

	/**
	 * The strings of a JavaScript array, in order.
	 */
	public static String[] toStringArray(ReadableArray array) {
		// An empty JavaScript array gives a zero-length array.
		String[] strings = new String[array.size()];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = array.getString(i);
		}
		return strings;
	}
}
