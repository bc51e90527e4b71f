/*
 * Tests Utils image loading under Robolectric: when two images are asked for the same ImageView,
 * only the last one is shown, and getBitmap subsamples to roughly the requested size and returns
 * null when it cannot get an image.
 */
package star.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import host.AdServer;
import host.ChannelService;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void aViewShowsOnlyTheLastImageAskedForIt() throws Exception {
		ChannelService service = ChannelService.start();
		List<Runnable> background = new ArrayList<Runnable>();
		// Background work is collected in a list instead of being run, so both downloads are still
		// pending when the second one is asked for.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());

		Utils.download("http://img.channel.example/ilk.jpg", view);
		BitmapDownloaderTask first = Utils.getBitmapDownloaderTask(view);
		Utils.download("http://img.channel.example/son.jpg", view);
		// Asking for a second image on the same view cancels the task already attached to it.
		assertTrue(first.isCancelled());
		// Both tasks run afterwards; the cancelled one must not put its image on the view.
		for (Runnable task : background) {
			task.run();
		}
		// Idling the main looper delivers the tasks' results to the UI thread.
		shadowOf(Looper.getMainLooper()).idle();

		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// The service maps the shown bitmap's width back to the URL it served that bitmap for.
		assertEquals("http://img.channel.example/son.jpg", service.imageUrl(shown.getWidth()));
	}

	@Test
	public void aBitmapIsSubsampledToAboutTheSizeAskedAndNullWhenItCannotBeHad() throws Exception {
		AdServer.start();
		Bitmap whole = Utils.getBitmap("http://localhost/ads/tam-320x480.png");
		assertEquals(320, whole.getWidth());
		Bitmap smaller = Utils.getBitmap("http://localhost/ads/tam-320x480.png", 100, 100);
		// Asked for 100x100, the 320x480 image comes back halved to 160x240; it is not scaled down
		// any further.
		assertEquals(160, smaller.getWidth());
		assertEquals(240, smaller.getHeight());

		assertNull(Utils.getBitmap("http://localhost/ads/yok.png"));
		// A missing file and a null URL both give null rather than throwing.
		assertNull(Utils.getBitmap(null, 100, 100));
	}
}
