package com.lanvirio.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The SDK's settings, read from the app's default shared preferences:
 * "mads_hostname" (the ad server, none for MadsHttpClient.BASE_HOST) and
 * "mads_httptimeout" (seconds, 0 or none for the default).
 */
public class MadsSettings {
	public static final String KEY_HOSTNAME = "mads_hostname";
	public static final String KEY_HTTPTIMEOUT = "mads_httptimeout";

	private static MadsSettings madsSettings = new MadsSettings(null, 0);

	private final String hostName;
	private final int httpTimeOut;

	private MadsSettings(String hostName, int httpTimeOut) {
		this.hostName = hostName;
		this.httpTimeOut = httpTimeOut;
	}

	public static void initMadsSettings(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		madsSettings = new MadsSettings(prefs.getString(KEY_HOSTNAME, null), prefs.getInt(KEY_HTTPTIMEOUT, 0));
	}

	public static MadsSettings getMadsSettings() {
		return madsSettings;
	}

	public String getHostName() {
		return hostName;
	}

	public int getHttpTimeOut() {
		return httpTimeOut;
	}
}
