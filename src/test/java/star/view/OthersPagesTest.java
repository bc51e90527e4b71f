/*
 * Opens the three grid tabs and the news tab of StarActivity and checks each page's logo, item
 * count, shown text and the video an item plays. open() switches the tab, settles the main looper
 * and checks the logo before returning the page's RootView. play() taps an item's play control and
 * reads the FullScreen intent that the tap started. The two adapters are also checked on their
 * own, with no activity, for their cap of fifty items.
 */
package star.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.ChannelService;
import host.Launcher;
import host.Screen;
import star.others.GridViewAdapter;
import star.others.ListViewAdapter;
import star.others.Others;

@RunWith(RobolectricTestRunner.class)
public class OthersPagesTest {
	private ChannelService service;
	private StarActivity star;

	@Before
	public void start() throws Exception {
		service = Launcher.startStandIns();
		star = Robolectric.buildActivity(StarActivity.class).setup().get();
		Launcher.settle();
	}

	@Test
	public void eachGridPageShowsItsLogoAndListAndPlaysAnItem() {
		// The four arrays are read by the same index, so one tab's tag, logo, expected title and
		// video path must sit at the same position in each.
		String[] tags = { "sampiyonlarligi", "uefa", "webtv" };
		int[] logos = { R.drawable.sampiyonlarligi_logo, R.drawable.uefa_logo, R.drawable.webtv_logo };
		String[] titles = { "Son dakikada gelen galibiyet", "Play-off kuraları çekildi", "Röportaj: Gurbet Yolu" };
		String[] videos = { "sl/ozet2.mp4", "uefa/kura.mp4", "webtv/roportaj.mp4" };
		for (int i = 0; i < tags.length; i++) {
			View page = open(tags[i], logos[i]);
			AbsListView grid = (AbsListView) page.findViewById(R.id.gridview);
			assertEquals(2, grid.getAdapter().getCount());
			assertTrue(Screen.read(page, service).contains("text: " + titles[i]));
			// The second item of each grid must play its own video, read from the intent's path
			// extra.
			assertEquals("http://video.channel.example/" + videos[i], play(grid.getChildAt(1)));
		}
	}

	@Test
	public void theNewsPageShowsEachItemWithItsDateAndPlaysIt() {
		View page = open("haber", R.drawable.haberler_logo);
		AbsListView list = (AbsListView) page.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		List<String> screen = Screen.read(page, service);
		// After the row's image, the news row's views read out in order as the play label, the
		// date, the title and the summary, so each check steps one line further from the image.
		int item = screen.indexOf("image: http://img.channel.example/haber/kar.jpg");
		assertEquals("text: İzle", screen.get(item + 1));
		assertEquals("text: 10.12.2026 18:30", screen.get(item + 2));
		assertEquals("text: Kar yağışı İstanbul'a geliyor", screen.get(item + 3));
		assertEquals("text: Meteoroloji hafta sonu için uyardı.", screen.get(item + 4));
		assertEquals("http://video.channel.example/haber/kar.mp4", play(list.getChildAt(0)));
	}

	@Test
	public void bothListsStopAtFiftyItems() {
		List<Others> rows = new ArrayList<Others>();
		// Sixty empty rows, ten more than either adapter reports.
		for (int i = 0; i < 60; i++) {
			rows.add(new Others());
		}
		assertEquals(50, new GridViewAdapter(RuntimeEnvironment.getApplication(), rows).getCount());
		assertEquals(50, new ListViewAdapter(RuntimeEnvironment.getApplication(), rows).getCount());
	}

	private View open(String tag, int logo) {
		star.getTabHost().setCurrentTabByTag(tag);
		Launcher.settle();
		View page = star.getCurrentActivity().findViewById(R.id.RootView);
		ImageView tabLogo = (ImageView) page.findViewById(R.id.tabLogo);
		assertEquals(logo, shadowOf(tabLogo.getDrawable()).getCreatedFromResId());
		return page;
	}

	private static String play(View item) {
		ViewGroup gallery = (ViewGroup) item.findViewById(R.id.galleryView1);
		((ViewGroup) gallery.getChildAt(0)).getChildAt(2).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FullScreen.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("path");
	}
}
