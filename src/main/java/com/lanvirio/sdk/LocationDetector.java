/*
 * Finds a recent device position by asking every enabled provider for its last known fix, keeping
 * the newest, and dropping it when it is older than the cache limit.
 */
package com.lanvirio.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationDetector {

	/**
	 * @return "latitude,longitude" of the newest last known fix that is no older than
	 *         AdRequestHelper.LOCATIONCACHE_SECONDS, else null
	 */
	public String getLocationFromCache(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		Location newest = null;
		// Providers without a fix return null and are skipped.
		for (String provider : lm.getProviders(true)) {
			Location l = lm.getLastKnownLocation(provider);
			if (l != null && (newest == null || l.getTime() > newest.getTime())) {
				newest = l;
			}
		}
		// The limit is in seconds, so it is scaled to milliseconds before it is compared with the
		// fix's age.
		if (newest == null
				|| System.currentTimeMillis() - newest.getTime() > AdRequestHelper.LOCATIONCACHE_SECONDS * 1000L) {
			return null;
		}
		return newest.getLatitude() + MadsAdManager.LATLONG_SEPARATOR + newest.getLongitude();
	}
}
