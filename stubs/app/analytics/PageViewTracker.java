/*
 * Stand-in for the channel's web analytics service, which is not rebuilt here:
 * it only logs each page view with the account it belongs to, and keeps the list.
 */
package analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PageViewTracker {
	private final String account;
	private final List<String> pageViews = new ArrayList<String>();

	public PageViewTracker(String account) {
		this.account = account;
	}

	public void trackPageView(String page) {
		pageViews.add(page);
		Log.i("Analytics", account + " " + page);
	}

	public List<String> getPageViews() {
		return pageViews;
	}
}
