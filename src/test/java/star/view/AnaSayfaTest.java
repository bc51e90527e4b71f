/*
 * Drives the home tab, AnaSayfa, inside a StarActivity whose services come from
 * Launcher.startStandIns. Checks that it shows the trailers, today's date and the showcase. Also
 * checks that the arrows, dots and pager stay in step; that a trailer plays in place, stops on a
 * switch and opens full screen; that the info page opens and closes; that the current trailer
 * survives a restart; that the subtitle is scaled once on hdpi; and that landscape has no dots or
 * showcase.
 */
package star.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import host.ChannelService;
import host.Launcher;
import host.Screen;
import star.core.EckSubtitle;
import star.fragman.Dots;
import star.fragman.GalleryView;
import star.fragman.HorizontalPager;

@RunWith(RobolectricTestRunner.class)
public class AnaSayfaTest {
	private ChannelService service;
	private ActivityController<StarActivity> controller;
	private AnaSayfa home;

	@Before
	public void start() throws Exception {
		service = Launcher.startStandIns();
		// setup() runs the full create-start-resume cycle. settle() then lets the home tab finish
		// loading before any check.
		controller = Robolectric.buildActivity(StarActivity.class).setup();
		Launcher.settle();
		// The home tab is current because it was the first tab added.
		home = (AnaSayfa) controller.get().getCurrentActivity();
	}

	@Test
	public void showsTheTrailersTheDateAndTheShowcase() {
		HorizontalPager pager = (HorizontalPager) home.findViewById(R.id.real_view_switcher);
		assertEquals(3, pager.getChildCount());
		GalleryView first = (GalleryView) pager.getChildAt(0);
		assertEquals("Kıyıdaki Ev", first.getTitle());
		assertEquals("Yeni bölüm fragmanı: Zeynep kararını veriyor", first.getDesc());

		// Screen.read lists the images and texts visible under the window's decor view.
		List<String> screen = Screen.read(home.getWindow().getDecorView(), service);
		assertTrue(screen.contains("image: http://img.channel.example/fragman/kiyidaki-ev.jpg"));
		// The pattern gives the day number, the full month name and the weekday name in Turkish.
		String today = new SimpleDateFormat("dd MMMMM EEEE", StarActivity.turkishLocale).format(new Date());
		assertEquals(today, ((TextView) home.findViewById(R.id.editText2)).getText().toString());
		assertEquals(2, ((LinearLayout) home.findViewById(R.id.showcase)).getChildCount());
		assertTrue(screen.contains("image: http://img.channel.example/vitrin/hafta-sonu.jpg"));
		assertTrue(screen.contains("text: Hafta Sonu Keyfi"));
	}

	@Test
	public void theArrowsAndTheDotsMoveBetweenTrailersAndTheDotFollows() {
		HorizontalPager pager = (HorizontalPager) home.findViewById(R.id.real_view_switcher);
		Dots dots = (Dots) home.findViewById(R.id.dots);
		// Dots count from 1, so dot 1 marks screen 0.
		assertEquals(1, dots.getCurrentDot());

		home.findViewById(R.id.rightButton).performClick();
		assertEquals(1, pager.getCurrentScreen());
		assertEquals(2, dots.getCurrentDot());
		home.findViewById(R.id.leftButton).performClick();
		// The second click on the left arrow, made at screen 0, leaves the pager at 0.
		home.findViewById(R.id.leftButton).performClick();
		assertEquals(0, pager.getCurrentScreen());
		assertEquals(1, dots.getCurrentDot());

		// Touching near the right edge of the dots moves to screen 1; touching at x 0 goes back to
		// screen 0.
		touch(dots, dots.getWidth() - 1);
		assertEquals(1, pager.getCurrentScreen());
		assertEquals(2, dots.getCurrentDot());
		touch(dots, 0);
		assertEquals(0, pager.getCurrentScreen());
	}

	@Test
	public void aTrailerPlaysInPlaceStopsOnSwitchAndOpensFullScreen() {
		HorizontalPager pager = (HorizontalPager) home.findViewById(R.id.real_view_switcher);
		GalleryView first = (GalleryView) pager.getChildAt(0);
		first.showVideo();
		assertEquals(View.INVISIBLE, first.getImageView().getVisibility());

		// The controls are found by position: child 5 of the gallery view's first child, and the
		// controls' child 2 opens full screen. This ties the test to the layout's order.
		ViewGroup controls = (ViewGroup) ((ViewGroup) first.getChildAt(0)).getChildAt(5);
		controls.getChildAt(2).performClick();
		Intent fullScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FullScreen.class.getName(), fullScreen.getComponent().getClassName());
		assertEquals("http://video.channel.example/fragman/kiyidaki-ev.mp4", fullScreen.getStringExtra("path"));

		// Switching screens while a trailer plays must stop it and bring its image back.
		first.showVideo();
		home.findViewById(R.id.rightButton).performClick();
		assertEquals(View.VISIBLE, first.getImageView().getVisibility());
	}

	@Test
	public void infoShowsTheAboutPageAndCloseReturns() {
		ViewSwitcher switcher = (ViewSwitcher) home.findViewById(R.id.profileSwitcher);
		home.findViewById(R.id.rightButton).performClick();
		// onInfoClick is called with a null view. The switcher shows the about page (child 1), and
		// the host activity hides the logo bar.
		home.onInfoClick(null);
		assertEquals(1, switcher.getDisplayedChild());
		assertTrue(((TextView) home.findViewById(R.id.textView2)).getText().toString().startsWith("Star"));
		assertEquals(View.GONE, controller.get().findViewById(R.id.logobar).getVisibility());

		// After closing, the pager is back with its 3 trailers and still on screen 1, where it was
		// before the about page opened.
		home.onClose(null);
		Launcher.settle();
		assertEquals(0, switcher.getDisplayedChild());
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.logobar).getVisibility());
		HorizontalPager pager = (HorizontalPager) home.findViewById(R.id.real_view_switcher);
		assertEquals(3, pager.getChildCount());
		assertEquals(1, pager.getCurrentScreen());
	}

	@Test
	public void theCurrentTrailerSurvivesARestart() {
		home.findViewById(R.id.rightButton).performClick();
		home.findViewById(R.id.rightButton).performClick();
		// recreate() rebuilds the activities, and the pager must return to screen 2 with dot 3
		// lit.
		controller.recreate();
		Launcher.settle();

		AnaSayfa restarted = (AnaSayfa) controller.get().getCurrentActivity();
		assertEquals(2, ((HorizontalPager) restarted.findViewById(R.id.real_view_switcher)).getCurrentScreen());
		assertEquals(3, ((Dots) restarted.findViewById(R.id.dots)).getCurrentDot());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void theTrailerSubtitleIsScaledOnceOnAHighDensityScreen() {
		GalleryView first = (GalleryView) ((HorizontalPager) home.findViewById(R.id.real_view_switcher)).getChildAt(0);
		EckSubtitle subtitle = (EckSubtitle) ((ViewGroup) first.getChildAt(0)).getChildAt(4);
		TextView title = (TextView) subtitle.getChildAt(0);
		assertEquals("Kıyıdaki Ev", title.getText().toString());
		// hdpi has a density of 1.5, so a 6 sp subtitle must measure 9 px, not the 13.5 px a
		// second scaling would give.
		assertEquals(6 * 1.5f, title.getTextSize(), 0.01f);
	}

	@Test
	@Config(qualifiers = "land")
	public void inLandscapeTheTrailersShowWithoutDotsOrShowcase() {
		HorizontalPager pager = (HorizontalPager) home.findViewById(R.id.real_view_switcher);
		assertEquals(3, pager.getChildCount());
		// The landscape layout has no dots or showcase, so findViewById returns null, but the
		// arrows still page.
		assertNull(home.findViewById(R.id.dots));
		assertNull(home.findViewById(R.id.showcase));
		home.findViewById(R.id.rightButton).performClick();
		assertEquals(1, pager.getCurrentScreen());
	}

	private static void touch(View view, float x) {
		long now = SystemClock.uptimeMillis();
		// Sends only a down event at height 5 on the view.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
	}
}
