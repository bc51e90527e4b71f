/*
 * Under Robolectric, checks that the live tab's play button opens FullScreen with the live flag
 * and a stream that depends on the active network: stream88 on mobile, stream256 on Wi-Fi. Then
 * checks FullScreen on its own. It plays the given path and hides its progress bar once prepared.
 * A live stream has no media controller and finishes when playback completes; a trailer gets a
 * controller and finishes on the back key.
 */
package star.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import host.Launcher;

@RunWith(RobolectricTestRunner.class)
public class CanliYayinTest {

	@Test
	public void playOpensTheLiveStreamThatFitsTheNetwork() throws Exception {
		Launcher.startStandIns();
		StarActivity star = Robolectric.buildActivity(StarActivity.class).setup().get();
		// Switches tabs through the tag given in StarActivity.addTab.
		star.getTabHost().setCurrentTabByTag("canliyayin");
		Launcher.settle();
		View play = star.getCurrentActivity().findViewById(R.id.playButton);

		assertEquals("rtsp://stream.channel.example:80/live/stream88",
				streamOpenedOn(ConnectivityManager.TYPE_MOBILE, "MOBILE", play));
		assertEquals("rtsp://stream.channel.example:80/live/stream256",
				streamOpenedOn(ConnectivityManager.TYPE_WIFI, "WIFI", play));
	}

	private static String streamOpenedOn(int networkType, String typeName, View play) {
		ConnectivityManager cm = (ConnectivityManager) play.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is built as connected with the given type number.
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, networkType, 0, true,
				NetworkInfo.State.CONNECTED);
		// named as Android names it
		ReflectionHelpers.setField(network, "mTypeName", typeName);
		// The active network is replaced before each click, so each click reads a different
		// network type.
		shadowOf(cm).setActiveNetworkInfo(network);
		play.performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only the
		// activity that click started.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FullScreen.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("live", false));
		return intent.getStringExtra("path");
	}

	@Test
	public void theFullScreenPlayerPlaysItsPathAndCloses() {
		FullScreen live = start("rtsp://stream.channel.example:80/live/stream256", true);
		ShadowVideoView video = shadowOf((VideoView) live.findViewById(R.id.VideoView));
		assertEquals("rtsp://stream.channel.example:80/live/stream256", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// The live player has no media controller (the field is null); the trailer player further
		// down must have one.
		assertNull(ReflectionHelpers.getField(live.findViewById(R.id.VideoView), "mMediaController"));
		assertEquals(View.VISIBLE, live.findViewById(R.id.pBar).getVisibility());
		// The progress bar stays visible until the player reports it is prepared.
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(View.INVISIBLE, live.findViewById(R.id.pBar).getVisibility());
		// Playback completing finishes the live activity.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(live.isFinishing());

		FullScreen trailer = start("http://video.channel.example/fragman/gurbet-yolu.mp4", false);
		assertNotNull(ReflectionHelpers.getField(trailer.findViewById(R.id.VideoView), "mMediaController"));
		assertFalse(trailer.isFinishing());
		// The trailer does not finish on its own; the back key is consumed (onKeyDown returns
		// true) and finishes it.
		assertTrue(trailer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(trailer.isFinishing());
	}

	private static FullScreen start(String path, boolean live) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreen.class);
		intent.putExtra("path", path);
		// The live extra is only added when true, so the trailer's intent has none and
		// getBooleanExtra falls back to false.
		if (live) {
			intent.putExtra("live", true);
		}
		return Robolectric.buildActivity(FullScreen.class, intent).setup().get();
	}
}
