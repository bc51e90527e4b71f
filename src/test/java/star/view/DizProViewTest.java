/*
 * Drives the StarActivity tab host into the DizProView tabs and checks the grid, the detail page
 * reached from it, and the back button that returns to it. start() brings up the web service and
 * calendar through Launcher.startStandIns before building the activity, so background downloads
 * run at once unless a test holds them. Every tab switch or click is followed by Launcher.settle,
 * since the pages fill in on the main looper. screen() flattens the whole window into lines such
 * as "text: ..." and "image: ..." for content checks.
 */
package star.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import host.ChannelService;
import host.Launcher;
import host.Screen;
import star.core.Utils;
import star.showcase.ShowCase;

@RunWith(RobolectricTestRunner.class)
public class DizProViewTest {
	private ChannelService service;
	private StarActivity star;

	@Before
	public void start() throws Exception {
		service = Launcher.startStandIns();
		star = Robolectric.buildActivity(StarActivity.class).setup().get();
		Launcher.settle();
	}

	private List<String> screen() {
		return Screen.read(star.getWindow().getDecorView(), service);
	}

	@Test
	public void theSeriesGridOpensADetailAndTheBackButtonReturnsToIt() {
		star.getTabHost().setCurrentTabByTag("diziler");
		Launcher.settle();
		DizProView series = (DizProView) star.getCurrentActivity();
		GridView grid = (GridView) series.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		ImageView logo = (ImageView) series.findViewById(R.id.tabLogo);
		assertEquals(R.drawable.diziler_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
		List<String> screen = screen();
		assertTrue(screen.contains("text: Diziler"));
		assertTrue(screen.contains("image: http://img.channel.example/dizi/gurbet-yolu.jpg"));
		assertTrue(screen.contains("text: Perşembe 20:00"));

		// Clicks the second item: performItemClick takes the row view, its position and its id,
		// here all pointing at index 1.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Launcher.settle();
		// The title joins the name and the air time with tab characters, two before the name and
		// three between the two.
		assertEquals("\t\tGurbet Yolu\t\t\tPerşembe 20:00", text(series, R.id.title));
		assertTrue(text(series, R.id.description).startsWith("Almanya'dan dönen Kemal"));
		assertTrue(screen().contains("image: http://img.channel.example/detay/gurbet-yolu.jpg"));
		// Opening a detail leaves the clicked item's id in the host activity's scProductID.
		assertEquals("dizi15", star.scProductID);

		View back = star.findViewById(R.id.back);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		Launcher.settle();
		// Back resets the host's targetPage to MAIN, puts the grid back and hides the back button
		// again.
		assertEquals(Utils.TargetPage.MAIN, star.targetPage);
		assertNotNull(series.findViewById(R.id.gridview));
		assertEquals(View.GONE, back.getVisibility());
	}

	@Test
	public void aDetailIsDownloadedInTheBackgroundAndDroppedOnceTheGridIsBack() {
		star.getTabHost().setCurrentTabByTag("diziler");
		Launcher.settle();
		DizProView series = (DizProView) star.getCurrentActivity();
		GridView grid = (GridView) series.findViewById(R.id.gridview);
		List<Runnable> background = new ArrayList<Runnable>();
		// Replaces the run-at-once executor set in start(): from here on, background tasks only
		// queue in this list until runHeld drains it.
		ShadowPausedAsyncTask.overrideExecutor(background::add);

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Launcher.settle();
		// The detail layout is already shown before its download has run, so its title is still
		// blank.
		assertEquals("the page is up before its download", "", text(series, R.id.title));
		Launcher.runHeld(background);
		assertEquals("\t\tKıyıdaki Ev\t\t\tSalı 20:00", text(series, R.id.title));

		star.findViewById(R.id.back).performClick();
		Launcher.runHeld(background);
		grid = (GridView) series.findViewById(R.id.gridview);
		// The second item is opened and left again before its download runs; after runHeld, the
		// late result must neither replace the grid nor move targetPage away from MAIN.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		star.findViewById(R.id.back).performClick();
		Launcher.runHeld(background);
		assertNotNull(series.findViewById(R.id.gridview));
		assertEquals(Utils.TargetPage.MAIN, star.targetPage);
	}

	@Test
	public void theHomeShowcaseOpensAProgrammesDetailInTheProgrammesTab() {
		LinearLayout showcase = (LinearLayout) star.getCurrentActivity().findViewById(R.id.showcase);
		((ShowCase) showcase.getChildAt(1)).getChildAt(0).performClick();
		Launcher.settle();

		assertEquals("programlar", star.getTabHost().getCurrentTabTag());
		DizProView programmes = (DizProView) star.getCurrentActivity();
		assertEquals("\t\tHafta Sonu Keyfi\t\t\tCumartesi 10:00", text(programmes, R.id.title));
		assertEquals("Konuklar, lezzetli tarifler ve hafta sonu için gezi önerileri.",
				text(programmes, R.id.description));
	}

	@Test
	public void anIdTheServiceDoesNotKnowLeavesTheDetailEmpty() {
		// Presetting an id and targetPage DETAIL before switching tabs makes the tab open straight
		// on that detail; an id with no match must leave both text fields blank rather than fail.
		star.scProductID = "dizi404";
		star.targetPage = Utils.TargetPage.DETAIL;
		star.getTabHost().setCurrentTabByTag("diziler");
		Launcher.settle();

		DizProView series = (DizProView) star.getCurrentActivity();
		assertEquals("", text(series, R.id.title));
		assertEquals("", text(series, R.id.description));
	}

	private static String text(DizProView view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
