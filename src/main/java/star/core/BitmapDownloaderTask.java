package star.core;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
	private final WeakReference<ImageView> imageViewReference;
	String url;
	private Utils.DownloadCallback mDownloadCallback;
	private int mCallbackID;
	private int mWidth, mHeight;

	public BitmapDownloaderTask(ImageView imageView, int width, int height) {
		imageViewReference = new WeakReference<ImageView>(imageView);
		mWidth = width;
		mHeight = height;
	}

	public BitmapDownloaderTask(ImageView imageView, Utils.DownloadCallback downloadCallback, int callBackID) {
		mDownloadCallback = downloadCallback;
		imageViewReference = new WeakReference<ImageView>(imageView);
		mWidth = mHeight = -1;
		mCallbackID = callBackID;

	}

	// The first param is the url of the bitmap to download
	@Override
	protected Bitmap doInBackground(String... params) {

		url = params[0];

		if (mWidth != -1 && mHeight != -1)
			return Utils.getBitmap(url, mWidth, mHeight);
		else
			return Utils.getBitmap(url);

	}

	// called after doInBackground method executed completely
	@Override
	protected void onPostExecute(Bitmap bitmap) {

		if (imageViewReference != null) {

			ImageView imageView = imageViewReference.get();
			BitmapDownloaderTask bitmapDownloaderTask = Utils.getBitmapDownloaderTask(imageView);

			// try to change bitmap on ImageView only if current task has
			// associated with ImageView
			if (this == bitmapDownloaderTask) {
				imageView.setImageBitmap(bitmap);
				if (bitmap == null && mDownloadCallback != null)
					mDownloadCallback.onFailure(mCallbackID);
			}

		}

	}

}
