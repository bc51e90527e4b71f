/*
 * Base for tab-content activities hosted by a StarActivity parent, whose tab host supplies the
 * current tab tag. Subclasses provide loadPage, which runs on every resume, while onPause releases
 * the views under RootView and requests garbage collection. loadLogo and startTracker both read
 * the parent's current tab tag, and Back is routed to the parent's dialog 0.
 */
package star.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import star.core.Utils;

public abstract class Others extends Activity {
	final protected String mTag = "Star";
	protected Context mContext;
	protected String tabTag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplication();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Views are released on each pause and rebuilt by loadPage in onResume.
		Utils.cleanupView(this.findViewById(R.id.RootView));
		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreate on first start and again on each return, so the page is always
		// reloaded.
		loadPage();
	}

	protected void loadLogo() {
		ImageView tablogo = (ImageView) findViewById(R.id.tabLogo);
		String tabTag = ((StarActivity) getParent()).getTabHost()
				.getCurrentTabTag();
		// An unmatched tag leaves the logo as the layout defines it.
		if (tabTag.equals("sampiyonlarligi")) {
			tablogo.setImageResource(R.drawable.sampiyonlarligi_logo);
		} else if (tabTag.equals("uefa")) {
			tablogo.setImageResource(R.drawable.uefa_logo);
		} else if (tabTag.equals("haber")) {
			tablogo.setImageResource(R.drawable.haberler_logo);
		} else if (tabTag.equals("webtv")) {
			tablogo.setImageResource(R.drawable.webtv_logo);
		}
	}

	abstract protected void loadPage();

	protected void startTracker() {
		// For the tab "uefa" this gives "Android/uefa", which is sent to both trackers.
		String temp = "Android/"
				+ ((StarActivity) getParent()).getTabHost().getCurrentTabTag();
		((StarActivity) getParent()).tracker4.trackPageView(temp);
		((StarActivity) getParent()).tracker53.trackPageView(temp);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((StarActivity) getParent()).showDialog(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
}
