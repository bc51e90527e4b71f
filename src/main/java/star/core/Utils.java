/*
 * Helpers for views and images: dp-to-pixel conversion, freeing a view tree's drawables and
 * children, and fetching a URL's bitmap, optionally downsampled. download marks an ImageView with
 * a DownloadedDrawable holding its BitmapDownloaderTask, and getBitmapDownloaderTask reads that
 * mark back, so a repeat request for the same view can find the pending task.
 */
package star.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Utils {
	private static final String tag = "Star";

	public enum ScreenOrientation { PORTRAIT, LANDSCAPE }

	public enum DizproType { DIZI, PROGRAM }

	public enum TargetPage { MAIN, DETAIL }

	public interface DownloadCallback {
		void onFailure(int callbackID);
	}

	/**
	 * Rounds half up for positive values: 48 dp at density 1.5 gives 72.5, truncated to 72; 10 dp
	 * at 1.33 gives 13.8, truncated to 13.
	 */
	public static int ConvertToPixel(int dp, float density) {
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Resimleri ve cocuklari birakir, hafizayi bosaltir
	 */
	public static void cleanupView(View view) {
		if (view == null) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		Drawable background = view.getBackground();
		if (background != null) {
			// Clearing the callback stops the dropped drawable from referring back to this view.
			background.setCallback(null);
			view.setBackgroundDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			// Children are cleaned before removal, since removeAllViews would leave none to walk.
			for (int i = 0; i < vg.getChildCount(); i++) {
				cleanupView(vg.getChildAt(i));
			}
			// AdapterView throws on removeAllViews, so its children are cleaned but stay attached.
			if (!(vg instanceof AdapterView)) {
				vg.removeAllViews();
			}
		}
	}

	public static Bitmap getBitmap(String url) {
		try {
			byte[] data = read(url);
			// A null url or failed read gives null through the catch; bytes that are no decodable
			// image give null from decodeByteArray.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			Log.v(tag, "image " + url + ": " + e.getMessage());
			return null;
		}
	}

	public static Bitmap getBitmap(String url, int width, int height) {
		try {
			byte[] data = read(url);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass reads only the image size, no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sampleSize = 1;
			// Doubles the sample while the halved image still covers the target: 1000x800 for
			// 200x150 goes to 2, then 4, and stops at 1000/8 = 125; a width or height of zero or
			// less, as download's -1, keeps full size.
			while (width > 0 && height > 0 && options.outWidth / (sampleSize * 2) >= width
					&& options.outHeight / (sampleSize * 2) >= height) {
				sampleSize *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException e) {
			Log.v(tag, "image " + url + ": " + e.getMessage());
			return null;
		}
	}

	private static byte[] read(String url) throws IOException {
		if (url == null) {
			throw new IOException("no url");
		}
		InputStream is = new URL(url).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			is.close();
		}
	}

	public static BitmapDownloaderTask getBitmapDownloaderTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof DownloadedDrawable) {
				return ((DownloadedDrawable) drawable).getBitmapDownloaderTask();
			}
		}
		return null;
	}

	public static void download(String url, ImageView imageView) {
		download(url, imageView, -1, -1);
	}

	public static void download(String url, ImageView imageView, int width, int height) {
		BitmapDownloaderTask pending = getBitmapDownloaderTask(imageView);
		if (pending != null) {
			// The same url already loading keeps its task; any other url, null included, cancels
			// it and starts anew.
			if (url != null && url.equals(pending.url)) {
				return;
			}
			pending.cancel(true);
		}
		BitmapDownloaderTask task = new BitmapDownloaderTask(imageView, width, height);
		// The placeholder is set before execute so the view already names its task for the next
		// download call.
		imageView.setImageDrawable(new DownloadedDrawable(task));
		task.execute(url);
	}
}
