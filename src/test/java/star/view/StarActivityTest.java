/*
 * Checks that StarActivity builds nine tabs, each running its own activity under it and reporting
 * a page view to both trackers. It also checks that a tab's back key asks before closing the app.
 * start() brings up the services through Launcher.startStandIns before building the activity, so
 * each tab's content loads as it opens.
 */
package star.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import host.Launcher;

@RunWith(RobolectricTestRunner.class)
public class StarActivityTest {
	private StarActivity star;

	@Before
	public void start() throws Exception {
		Launcher.startStandIns();
		star = Robolectric.buildActivity(StarActivity.class).setup().get();
		Launcher.settle();
	}

	@Test
	public void eachOfTheNineTabsStartsItsActivityUnderTheMainScreenAndTracksIt() {
		// The three arrays line up with the tab order, so setCurrentTab(i) must land on tags[i]
		// with activities[i] and pages[i]; several tags share one activity class.
		String[] tags = { "anasayfa", "diziler", "programlar", "yayinakisi", "canliyayin", "sampiyonlarligi",
				"uefa", "webtv", "haber" };
		Class<?>[] activities = { AnaSayfa.class, DizProView.class, DizProView.class, YayinAkisi.class,
				CanliYayin.class, GridViewPage.class, GridViewPage.class, GridViewPage.class, ListViewPage.class };
		String[] pages = { "Android/AnaSayfa", "Android/Diziler", "Android/Programlar", "Android/Yayın Akışı",
				"Android/CanliYayin", "Android/sampiyonlarligi", "Android/uefa", "Android/webtv", "Android/haber" };
		assertEquals(9, star.getTabWidget().getTabCount());

		for (int i = 0; i < tags.length; i++) {
			star.getTabHost().setCurrentTab(i);
			Launcher.settle();
			Activity tab = star.getCurrentActivity();
			assertEquals(tags[i], star.getTabHost().getCurrentTabTag());
			assertEquals(activities[i], tab.getClass());
			assertSame(star, tab.getParent());
			// Only the latest page view is compared, since start-up and the earlier tabs have
			// already added theirs to both lists.
			assertEquals(pages[i], last(star.tracker4.getPageViews()));
			assertEquals(pages[i], last(star.tracker53.getPageViews()));
		}
	}

	@Test
	public void aTabsBackKeyAsksBeforeLeavingTheApp() {
		Activity tab = star.getCurrentActivity();
		// onKeyDown returns true when the tab takes the back key itself and shows the dialog
		// instead of finishing.
		assertTrue(tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Launcher.settle();
		assertFalse(dialog.isShowing());
		assertFalse(star.isFinishing());

		tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Launcher.settle();
		assertTrue(star.isFinishing());
	}

	private static String last(List<String> list) {
		return list.get(list.size() - 1);
	}
}
