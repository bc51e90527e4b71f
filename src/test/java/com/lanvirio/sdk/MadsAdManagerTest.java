/*
 * Runs MadsAdManager under Robolectric against an AdServer on localhost, which it selects by
 * writing the host to the preference key MadsSettings reads. The tests check the following: a
 * fitting ad comes back with its image and tracking pixel; a missing ad and a failed network both
 * answer MADSNOAD; no connection to port 443 is left open; a blank image URL is refused; and the
 * request XML carries the device id and location only when asked.
 */
package com.lanvirio.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AdServer;

@RunWith(RobolectricTestRunner.class)
public class MadsAdManagerTest {
	/**
	 * JUnit creates a new test instance for each test, so each test gets a fresh manager.
	 */
	private final MadsAdManager manager = new MadsAdManager();
	private Context context;
	private AdServer server;

	@Before
	public void pointTheClientAtTheStandIn() throws Exception {
		// server.pixelHits records each tracking-pixel request the server receives.
		server = AdServer.start();
		context = RuntimeEnvironment.getApplication();
		setHost("localhost");
	}

	private void setHost(String host) {
		// commit() writes synchronously, so the very next request already sees the host.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(MadsSettings.KEY_HOSTNAME, host).commit();
	}

	private static AdRequest request(String zone, int width, int height) {
		AdRequest request = new AdRequest();
		request.setType("image");
		request.setPublisherId(zone);
		request.setSecret("gizli");
		request.setWidth(width);
		request.setHeight(height);
		return request;
	}

	@Test
	public void anAdThatFitsIsServedWithItsImageAndTrackingPixel() {
		// Asked for up to 320x100, the zone is served the 320x50 banner. The image URL must use
		// https even though only a bare host name is configured.
		AdResponse ad = manager.requestAd(request("star-anasayfa", 320, 100), context);

		assertEquals("OK", ad.getResult());
		assertTrue("asked over https", ad.getImageUrl().startsWith("https://localhost"));
		assertTrue(ad.getImageUrl().endsWith("/ads/banner-320x50.png"));
		assertTrue(ad.getClickUrl().endsWith("/click/banner-320x50"));
		Bitmap image = manager.requestImage(ad.getImageUrl(), 0);
		assertEquals(320, image.getWidth());
		assertEquals(50, image.getHeight());

		// Hits are counted from here on, so earlier requests do not affect the check. Each entry
		// pairs the pixel path with a second value, which is null for a call made with 0 and
		// "1500" for a call made with 1500.
		int hits = server.pixelHits.size();
		manager.requestTransparentPixelForTracking(ad.getTrackingPixelUrl(), 0);
		manager.requestTransparentPixelForTracking(ad.getTrackingPixelUrl(), 1500);
		assertEquals(hits + 2, server.pixelHits.size());
		assertArrayEquals(new String[] { "/pixel/banner-320x50", null }, server.pixelHits.get(hits));
		assertArrayEquals(new String[] { "/pixel/banner-320x50", "1500" }, server.pixelHits.get(hits + 1));
	}

	@Test
	public void noFittingAdAndNoServerBothAnswerNoAd() {
		// Neither a zone with nothing fitting 320x100 nor an unknown zone gets an ad.
		assertEquals("MADSNOAD", manager.requestAd(request("star-tam", 320, 100), context).getResult());
		assertEquals("MADSNOAD", manager.requestAd(request("bilinmeyen", 320, 480), context).getResult());

		// The .invalid top-level domain never resolves. The failed connection must therefore
		// produce MADSNOAD and a null image, not an exception.
		setHost("adserver.invalid");
		assertEquals("MADSNOAD", manager.requestAd(request("star-anasayfa", 320, 100), context).getResult());
		assertEquals(null, manager.requestImage("http://adserver.invalid/ads/banner-320x50.png", 0));
	}

	@Test
	public void noConnectionIsLeftOpenAfterTheAdAndItsImages() throws Exception {
		// The count is taken before and after, and the image that is not found ("yok") must close
		// its connection too.
		int open = connectionsToTheAdServer();
		AdResponse ad = manager.requestAd(request("star-anasayfa", 320, 100), context);
		manager.requestImage(ad.getImageUrl(), 0);
		assertEquals(null, manager.requestImage(ad.getImageUrl().replace("banner", "yok"), 0));
		assertEquals(open, connectionsToTheAdServer());
	}

	/** The established connections of this machine whose far end is port 443, the ad server's. */
	private static int connectionsToTheAdServer() throws Exception {
		// Counts connections for the whole machine, so another program talking to port 443 during
		// the test changes the count.
		int count = 0;
		for (String table : new String[] { "/proc/net/tcp", "/proc/net/tcp6" }) {
			for (String line : Files.readAllLines(Paths.get(table))) {
				String[] fields = line.trim().split("\\s+");
				// In /proc/net/tcp, field 2 is the remote address as hex ip:port, where 01BB is
				// 443, and field 3 is the state, where 01 means established. The header line's
				// third field is the column name, so the header never matches.
				if (fields[2].endsWith(":01BB") && fields[3].equals("01")) {
					count++;
				}
			}
		}
		return count;
	}

	@Test(expected = IllegalArgumentException.class)
	public void anEmptyImageUrlIsRefused() {
		// A whitespace-only URL must throw IllegalArgumentException before any request is made.
		manager.requestImage(" ", 0);
	}

	@Test
	public void theRequestCarriesTheDeviceOnlyAsAsked() {
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		AdRequest request = request("star-anasayfa", 320, 50);
		request.setScale(1.5f);
		// Turkish uses a comma as its decimal separator, so this checks that the scale is still
		// written as 1.5.
		Locale.setDefault(new Locale("tr", "TR"));

		String plain = manager.createRequestXML(request, context);
		assertTrue(plain.contains("zoneid=\"star-anasayfa\" secret=\"gizli\""));
		assertTrue(plain.contains("<![CDATA[User-Agent: Mozilla/5.0 (Linux; U; Android "));
		// Portrait is written as 10; the landscape check at the end expects 20.
		assertTrue(plain.contains("<orientation>10</orientation>"));
		assertTrue(plain.matches(".*<res_width>[1-9]\\d*</res_width><res_height>[1-9]\\d*</res_height>.*"));
		assertTrue(plain.contains("<scale>1.5</scale>"));
		// The width range runs from 1 to the request's width of 320.
		assertTrue(plain.contains("<width min=\"1\" max=\"320\" optional=\"false\"/>"));
		assertFalse(plain.contains("<xxid>"));
		assertFalse(plain.contains("<currentlocation>"));

		request.setUseUdid(true);
		request.setUseLocation(true);
		assertTrue(manager.createRequestXML(request, context).contains("<xxid>a1b2c3</xxid>"));
		// Location is allowed here, but with no fix the element is left out rather than sent
		// empty.
		assertFalse("no fix yet", manager.createRequestXML(request, context).contains("<currentlocation>"));

		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// A fix 60 s older than LOCATIONCACHE_SECONDS is ignored, while one taken 60 s ago is sent
		// with its coordinates.
		Location stale = fix(41.0, 29.0, AdRequestHelper.LOCATIONCACHE_SECONDS + 60);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, stale);
		assertFalse(manager.createRequestXML(request, context).contains("<currentlocation>"));
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(41.01, 28.97, 60));
		assertTrue(manager.createRequestXML(request, context)
				.contains("<currentlocation><gps latitude=\"41.01\" longitude=\"28.97\"/></currentlocation>"));

		RuntimeEnvironment.setQualifiers("land");
		assertTrue(manager.createRequestXML(request, context).contains("<orientation>20</orientation>"));
	}

	private static Location fix(double latitude, double longitude, int secondsAgo) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// The 1000L makes the product a long, so large secondsAgo values cannot overflow an int.
		location.setTime(System.currentTimeMillis() - secondsAgo * 1000L);
		return location;
	}
}
