/*
 * Starts the app in Robolectric as Android starts it from the launcher, with the stand-ins of
 * the channel's web service and of the device's calendar, then prints what the screen shows.
 *   mvn -q test -Dtest=Launcher                (the home tab)
 *   mvn -q test -Dtest=Launcher -Dtab=diziler  (another tab, by its tag, opened first)
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import star.view.StarActivity;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void launch() throws Exception {
		ChannelService service = startStandIns();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		StarActivity star = Robolectric.buildActivity(StarActivity.class, intent).setup().get();
		settle();
		String tab = System.getProperty("tab");
		if (tab != null && tab.length() > 0) {
			star.getTabHost().setCurrentTabByTag(tab);
			settle();
		}
		System.out.println("== " + star.getTabHost().getCurrentTabTag());
		for (String line : Screen.read(star.getWindow().getDecorView(), service)) {
			System.out.println(line);
		}
	}

	/**
	 * The web service and the calendar stand in for the real ones; background tasks run as
	 * soon as they are started, so that the screen is complete when the main looper settles.
	 */
	public static ChannelService startStandIns() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		CalendarProvider.install();
		return ChannelService.start();
	}

	/** Runs background tasks held back by a test, and those their results start, then settles. */
	public static void runHeld(List<Runnable> background) {
		do {
			while (!background.isEmpty()) {
				background.remove(0).run();
			}
			settle();
		} while (!background.isEmpty());
	}

	/** Lets the main looper run what is due, frames included. */
	public static void settle() {
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
