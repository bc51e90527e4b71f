/*
 * Feeds a HaftalikYayin one week of programmes in reverse order plus one with an unreadable date,
 * and checks that the dates come back Monday first and that the undated programme is filed under
 * Saturday.
 */
package star.yayin;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

public class HaftalikYayinTest {

	private static Yayin yayin(String date, String name) {
		Yayin yayin = new Yayin();
		yayin.setDate(date);
		yayin.setName(name);
		return yayin;
	}

	@Test
	public void programmesAreSortedByWeekdayAndAnUnreadableDateFallsToSaturday() {
		HaftalikYayin week = new HaftalikYayin();
		// 2026-12-07 is a Monday
		for (int day = 13; day >= 7; day--) {
			// Days below ten get a leading zero, so day 7 becomes "07" and every date keeps the
			// yyyy-MM-dd shape.
			week.addYayin(yayin("2026-12-" + (day < 10 ? "0" : "") + day, "gun" + day));
		}
		week.addYayin(yayin("bozuk", "tarihsiz"));

		assertEquals(Arrays.asList("2026-12-07", "2026-12-08", "2026-12-09", "2026-12-10", "2026-12-11",
				"2026-12-12", "2026-12-13"), week.getDatesOfWeek());
		assertEquals("gun13", week.getYayin(Calendar.SUNDAY).get(0).getName());
		assertEquals("gun7", week.getYayin(Calendar.MONDAY).get(0).getName());
		assertEquals(2, week.getYayin(Calendar.SATURDAY).size());
		// The unreadable date lands after the Saturday programme, as the second of two.
		assertEquals("tarihsiz", week.getYayin(Calendar.SATURDAY).get(1).getName());
	}
}
