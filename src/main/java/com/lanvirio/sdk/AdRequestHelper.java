/*
 * Gathers device facts for ad requests: a device id, a cached location, a browser-style
 * user-agent, an orientation code and the default display size. Each method reads platform state
 * from the given Context, Build or Locale at call time, so results follow rotation or locale
 * changes. Only the location goes through the held detector.
 */
package com.lanvirio.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

public class AdRequestHelper {
	/**
	 * 10*60 = 600 seconds, that is ten minutes.
	 */
	public static final int LOCATIONCACHE_SECONDS = 10*60;
	
	private LocationDetector locationDetector = new LocationDetector();
	
	/**
	 * Returns the ANDROID_ID secure setting, or the fixed string "emulatorUd" when the platform
	 * gives none.
	 */
	public String getUdid(Context c) {
		  String android_id=Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		  if(android_id==null){
		   android_id="emulatorUd";
		  }
		  return android_id;
	}
	
	/**
	 * Returns whatever the detector's cache holds, which may be null; null is also returned when
	 * the detector field is null.
	 */
	public String getLocation(Context context) {
		String location = null;
		if (locationDetector != null) {
			location = locationDetector.getLocationFromCache(context); 
		}
		return location;
	}
	
	public String getUserAgent() {
	    Locale locale = Locale.getDefault();
	    StringBuffer buffer = new StringBuffer();
	    // The string mimics a mobile WebKit browser; with release 2.2 and locale en_US it begins
	    // "Mozilla/5.0 (Linux; U; Android 2.2; en_US; ".
	    buffer.append("Mozilla/5.0 (Linux; U; Android " + android.os.Build.VERSION.RELEASE);
	    buffer.append("; " + locale.toString());
	    buffer.append("; " +  android.os.Build.MODEL +" BUILD/" + android.os.Build.ID);
	    buffer.append(") AppleWebKit/528.5+ (KHTML, like Gecko) Version/3.1.2 Mobile Safari/525.20.1");
	    Log.d(MadsAdManager.DEBUGTAG_MADS_ANDROID_SDK, "user agent = " + buffer.toString());
	    return buffer.toString();
	  }

	 /**
	  * Only landscape maps to "20"; portrait, square and anything else stay "10". With an
	  * undefined configuration on an 800x480 display, width exceeds height, so landscape is chosen
	  * and "20" is returned.
	  */
	 public String getOrientation(Context context) {
		 // orientation codes: portrait = "10", landscape = "20"
		 String orientation="10";
		 Configuration config = context.getResources().getConfiguration();
		 int orientationInt = config.orientation;
		 if(orientationInt==Configuration.ORIENTATION_UNDEFINED) {
			 // get window manager info to setOrientation...
			 WindowManager w = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			 Display d = w.getDefaultDisplay();
			 if(d.getWidth()==d.getHeight())
				 orientationInt=Configuration.ORIENTATION_SQUARE;
			 else if(d.getWidth()<d.getHeight())
				 orientationInt=Configuration.ORIENTATION_PORTRAIT;
			 else
				 orientationInt=Configuration.ORIENTATION_LANDSCAPE;
		 }
		 if(orientationInt==Configuration.ORIENTATION_LANDSCAPE) {
			 orientation = "20";
	 	 }
		 return orientation;
	 }
	
	public Dimension getScreenResolution(Context context) {
        WindowManager w = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        return new Dimension(d.getWidth(),d.getHeight());
	}
	
}
