/*
 * Transparent placeholder drawable that holds only a weak link to a BitmapDownloaderTask, so the
 * task can be found from the ImageView showing the drawable without the drawable keeping the task
 * alive.
 */
package star.core;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

public class DownloadedDrawable extends ColorDrawable {
	private final WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

	public DownloadedDrawable(BitmapDownloaderTask bitmapDownloaderTask) {
		super(Color.TRANSPARENT);
		bitmapDownloaderTaskReference = new WeakReference<BitmapDownloaderTask>(bitmapDownloaderTask);
	}

	public BitmapDownloaderTask getBitmapDownloaderTask() {
		// Returns null once the task has been garbage-collected.
		return bitmapDownloaderTaskReference.get();
	}
}
