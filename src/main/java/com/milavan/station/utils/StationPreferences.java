/*
 * Hands out one shared wrapper around the "stationdata" SharedPreferences file. The context of the
 * first getInstance call opens it and later contexts are ignored, though the public constructor
 * can still make separate wrappers.
 */
package com.milavan.station.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class StationPreferences {

	private static StationPreferences instance = null;

	private Context context;

	private SharedPreferences preferences;

	public StationPreferences(Context applicationContext) {
		context = applicationContext;
		preferences = context.getSharedPreferences("stationdata", Context.MODE_APPEND);
	}

	public static StationPreferences getInstance(Context context) {
		if (instance == null) {
			synchronized (StationPreferences.class) {
				instance = new StationPreferences(context);
			}
		}
		return instance;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}
}
