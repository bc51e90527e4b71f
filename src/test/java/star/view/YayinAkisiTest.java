/*
 * Opens the yayinakisi tab and checks the day buttons, each day's list of programmes, adding a
 * programme to the device calendar, and the background download of the week. The setup settles
 * after building the host and again after switching tabs, so schedule and list point at a page
 * that is already filled. assertSelected reads each day button's drawable to show which day is
 * current.
 */
package star.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import host.Launcher;
import star.yayin.Yayin;

@RunWith(RobolectricTestRunner.class)
public class YayinAkisiTest {
	/**
	 * Both arrays are indexed by a Calendar day minus one, with Calendar.SUNDAY being 1 and
	 * Calendar.SATURDAY 7, so they run from Sunday to Saturday.
	 */
	private static final int[] BUTTONS = { R.id.sun, R.id.mon, R.id.tue, R.id.wed, R.id.thu, R.id.fri, R.id.sat };
	private static final int[] SELECTED = { R.drawable.secili_pazar, R.drawable.secili_pzrt, R.drawable.secili_sali,
			R.drawable.secili_cars, R.drawable.secili_pers, R.drawable.secili_cuma, R.drawable.secili_cmt };
	private YayinAkisi schedule;
	private ListView list;

	@Before
	public void openTheScheduleTab() throws Exception {
		Launcher.startStandIns();
		StarActivity star = Robolectric.buildActivity(StarActivity.class).setup().get();
		Launcher.settle();
		star.getTabHost().setCurrentTabByTag("yayinakisi");
		Launcher.settle();
		schedule = (YayinAkisi) star.getCurrentActivity();
		list = schedule.getListView();
	}

	@Test
	public void opensOnTodayAndAddsAProgrammeToTheCalendar() throws Exception {
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		assertSelected(today);
		String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertEquals(todayDate, ((Yayin) list.getAdapter().getItem(i)).getDate());
		}
		// The Monday on or before today; ChannelService dates the week's programmes from it, so on
		// a Sunday this is six days back.
		LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
		assertEquals(new SimpleDateFormat("dd MMM", StarActivity.turkishLocale).format(java.sql.Date.valueOf(monday)),
				((TextView) schedule.findViewById(R.id.monText)).getText().toString());

		schedule.findViewById(R.id.mon).performClick();
		Launcher.settle();
		assertSelected(Calendar.MONDAY);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Gurbet Yolu", ((TextView) list.getChildAt(2).findViewById(R.id.editText2)).getText().toString());

		// Tapping the third row's icon inserts an event and a reminder through the calendar
		// provider and shows a toast naming the programme.
		list.getChildAt(2).findViewById(R.id.icon).performClick();
		assertEquals("Gurbet Yolu takvime eklendi.", ShadowToast.getTextOfLatestToast());
		Cursor event = schedule.getContentResolver().query(Uri.parse("content://com.android.calendar/events"),
				null, null, null, null);
		event.moveToLast();
		assertEquals("Gurbet Yolu", event.getString(event.getColumnIndex("title")));
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(event.getLong(event.getColumnIndex("dtstart")));
		assertEquals(monday.toString() + " 20:00", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(start.getTime()));
		Cursor reminder = schedule.getContentResolver().query(Uri.parse("content://com.android.calendar/reminders"),
				null, null, null, null);
		reminder.moveToLast();
		// The reminder is tied to the newest event by its id and fires ten minutes before it.
		assertEquals(event.getLong(event.getColumnIndex("_id")), reminder.getLong(reminder.getColumnIndex("event_id")));
		assertEquals(10, reminder.getInt(reminder.getColumnIndex("minutes")));
		event.close();
		reminder.close();
	}

	@Test
	public void theWeekIsDownloadedInTheBackground() {
		List<Runnable> background = new ArrayList<Runnable>();
		// Set after setup, so this replaces the run-at-once executor: the new host's downloads
		// wait in this list.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		StarActivity star = Robolectric.buildActivity(StarActivity.class).setup().get();
		star.getTabHost().setCurrentTabByTag("yayinakisi");
		Launcher.settle();
		YayinAkisi opened = (YayinAkisi) star.getCurrentActivity();
		// With its download held, the tab is already shown but has no list adapter yet.
		assertNull("the tab is up before its download", opened.getListAdapter());

		Launcher.runHeld(background);
		// Once the held tasks run, the second host shows the same number of programmes and the
		// same Monday label as the host built in setup.
		assertEquals(list.getAdapter().getCount(), opened.getListAdapter().getCount());
		assertEquals(((TextView) schedule.findViewById(R.id.monText)).getText(),
				((TextView) opened.findViewById(R.id.monText)).getText());
	}

	@Test
	public void nextAndPreviousWrapBetweenSaturdayAndSunday() {
		schedule.findViewById(R.id.sat).performClick();
		// Next from Saturday wraps forward to Sunday, whose third programme is then listed.
		schedule.findViewById(R.id.sagok).performClick();
		assertSelected(Calendar.SUNDAY);
		assertEquals("Pazar Sineması", ((Yayin) list.getAdapter().getItem(2)).getName());
		schedule.findViewById(R.id.solok).performClick();
		assertSelected(Calendar.SATURDAY);
		schedule.findViewById(R.id.mon).performClick();
		// Previous from Monday reaches Sunday, because the days follow Calendar's order with
		// Sunday first.
		schedule.findViewById(R.id.solok).performClick();
		assertSelected(Calendar.SUNDAY);
	}

	private void assertSelected(int day) {
		for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
			ImageButton button = (ImageButton) schedule.findViewById(BUTTONS[d - 1]);
			int drawable = shadowOf(button.getDrawable()).getCreatedFromResId();
			// Each button must show its selected image exactly when its day is the expected one,
			// so one day, and only one, is marked.
			assertEquals("day " + d, d == day, drawable == SELECTED[d - 1]);
		}
	}
}
