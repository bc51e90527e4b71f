/*
 * Sets up a pager of three children, measured and laid out at 400x300, so screens 0, 1 and 2 sit
 * at scrollX 0, 400 and 800. A listener records every callback as a string. The tests cover
 * clamping of screen indices, which changes are announced, the callback order around an animated
 * scroll, and where a swipe lands.
 */
package star.fragman;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HorizontalPagerTest {
	private HorizontalPager pager;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void threeScreens() {
		pager = new HorizontalPager(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 3; i++) {
			pager.addView(new View(RuntimeEnvironment.getApplication()));
		}
		// The pager needs measuring and layout first; without a width, an animated
		// setCurrentScreen would jump instead of scrolling.
		pager.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
		pager.layout(0, 0, 400, 300);
		pager.setOnScreenSwitchListener(new HorizontalPager.OnScreenSwitchListener() {
			public void onScreenSwitching(int currentScreen, int nextScreen) {
				events.add("switching " + currentScreen + ">" + nextScreen);
			}

			public void onScreenSwitched(int screen) {
				events.add("switched " + screen);
			}
		});
	}

	@Test
	public void screensAreClampedToTheChildrenAndOnlyARealSwitchIsAnnounced() {
		// 7 is clamped to 2 (scrollX 800). Setting 2 again announces nothing, and -1 is clamped to
		// 0.
		pager.setCurrentScreen(7, false);
		assertEquals(2, pager.getCurrentScreen());
		assertEquals(800, pager.getScrollX());
		pager.setCurrentScreen(2, false);
		pager.setCurrentScreen(-1, false);
		assertEquals(0, pager.getCurrentScreen());
		assertEquals(Arrays.asList("switching 0>2", "switched 2", "switching 2>0", "switched 0"), events);
	}

	@Test
	public void anAnimatedSwitchIsAnnouncedBeforeAndAfterTheScroll() {
		// The first callback arrives at once; the second comes only after the scroll has run.
		pager.setCurrentScreen(1, true);
		assertEquals(Arrays.asList("switching 0>1"), events);
		finishScroll();
		assertEquals(400, pager.getScrollX());
		assertEquals(Arrays.asList("switching 0>1", "switched 1"), events);
	}

	@Test
	public void aSwipeSnapsToTheNextScreenAndAShortDragBack() {
		// Dragging left from 350 to 40 covers 310 px, more than half of 400, so the pager moves to
		// screen 1. mCurrentScreen changes at release, before any scrolling.
		drag(350, 40);
		assertEquals(1, pager.getCurrentScreen());
		// A 20 px drag, slow across 250 ms, is below both thresholds, so the pager snaps back to
		// screen 1 at 400.
		drag(100, 120);
		finishScroll();
		assertEquals(1, pager.getCurrentScreen());
		assertEquals(400, pager.getScrollX());
		// A 310 px drag to the right goes back to screen 0.
		drag(40, 350);
		assertEquals(0, pager.getCurrentScreen());
		assertEquals("switching 1>0", events.get(events.size() - 1));
	}

	private void drag(float fromX, float toX) {
		long down = SystemClock.uptimeMillis();
		// Events go through dispatchTouchEvent, so onInterceptTouchEvent sees them before
		// onTouchEvent does. There are four moves 50 ms apart, and the up comes at 250 ms.
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		for (int step = 1; step <= 4; step++) {
			float x = fromX + (toX - fromX) * step / 4;
			pager.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 50, MotionEvent.ACTION_MOVE, x, 100, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 250, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	private void finishScroll() {
		// Twenty 50 ms steps make 1 s, longer than the 600 ms cap. computeScroll is called by hand
		// because nothing draws in the test.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			pager.computeScroll();
		}
	}
}
