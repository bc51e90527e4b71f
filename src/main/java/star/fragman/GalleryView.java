/*
 * Shows a preview image with a play button that can switch to inline video playback in the same
 * frame, plus a subtitle strip and an optional media controller. setMedia builds the stacked
 * children once, and showVideo and releaseVideo swap between the video and image states. When the
 * player is prepared, a background thread polls its position to drive the controller's seek bar.
 * The controller exists only after setEckWidth, which reads mVideoPath, so the video path has to
 * be set before it is called.
 */
package star.fragman;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.VideoView;

import star.core.EckMediaController;
import star.core.EckSubtitle;
import star.core.Utils;
import star.view.FullScreen;
import star.view.R;

public class GalleryView extends LinearLayout {
    private final String tag = "Star";
    private ProgressBar pb;
    private VideoView videoView;
    private ImageView imageView;
    private EckSubtitle eckSubtitle;
    private Button imageButton;
    public String mVideoPath;
    private String mImagePath;
    /**
     * Controller size in pixels; setEckWidth replaces these defaults with dp values converted by
     * the display density.
     */
    private int eckWidth = 300;
    private int eckHeight = 25;

    /**
     * Receives elapsed whole seconds from the playback polling thread, which calls handleMessage
     * directly rather than posting through the message queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    FrameLayout fl;
    EckMediaController eckMC;

    private Context mContext;

    public GalleryView(Context context, AttributeSet attrs) {

        super(context, attrs);
        mContext = context;
        init();
    }

    public GalleryView(Context context) {

        super(context);
        mContext = context;
        init();
    }

    private void init() {

        setMedia();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setTitle(String title) {
        eckSubtitle.setTitle(title);

    }

    public void setDesc(String desc) {
        eckSubtitle.setDesc(desc);
    }

    /**
     * Each call builds a new EckMediaController over the frame with the current mVideoPath,
     * replacing any earlier one. Until the first call eckMC is null, and the visibility, show,
     * release and prepare paths skip the controller.
     */
    public void setEckWidth(int ew, int eh) {

        final float scale = getResources().getDisplayMetrics().density;
        eckWidth = Utils.ConvertToPixel(ew,scale);
        eckHeight = Utils.ConvertToPixel(eh,scale);

        eckMC = new EckMediaController(fl, mVideoPath, FullScreen.class,
                eckWidth, eckHeight);
        eckMC.setVideoView(videoView);
    }

    public void setPlayButtonResource(int img, int tag) {

        imageButton.setBackgroundResource(img);
        // The tag carries an int chosen by the caller; the adapters pass the row position.
        imageButton.setTag(tag);
    }

    public void setPlayButtonVisibility(int visibility) {

        imageButton.setVisibility(visibility);
    }

    public void setSubtitleVisibility(int visibility) {

        eckSubtitle.setVisibility(visibility);
    }

    public void setECKVisibility(int visibility) {

        // GONE and INVISIBLE both hide the controller and any other value shows it; if there is no
        // controller, nothing happens.
        switch (visibility) {
        case View.GONE:
        case View.INVISIBLE:

            if (eckMC != null)
                eckMC.hide();
            break;
        default:

            if (eckMC != null)
                eckMC.show();
        }
    }

    public void setImageButtonOnClickListener(View.OnClickListener listener) {

        imageButton.setOnClickListener(listener);
    }

    public String getTitle() {
        return eckSubtitle.getTitle();
    }

    public String getDesc() {
        return eckSubtitle.getDesc();
    }

    public void setVideoPath(String fvideoPath) {

        mVideoPath = fvideoPath;
    }

    public void setImagePath(String fimagePath) {

        mImagePath = fimagePath;
    }

    private void setMedia() {

        // Children are stacked in add order: video, the image over it, then the centered play
        // button and spinner, and the subtitle at the bottom.
        fl = new FrameLayout(mContext);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        flp.gravity = Gravity.CENTER;

        videoView = new VideoView(mContext);
        videoView.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                Log.v(tag, "video completed");
                // Restores the preview image and play button once playback ends.
                releaseVideo();
            }
        });

        videoView.setOnPreparedListener(new OnPreparedListener() {

            @Override
            public void onPrepared(final MediaPlayer mp) {

                // The spinner shown by showVideo stays up until the player is prepared.
                pb.setVisibility(View.INVISIBLE);
                if (eckMC == null)
                    return;
                final SeekBar seekBar = eckMC.getSeekBar();
                // The seek bar range is the duration in milliseconds, matching the positions
                // written to it below.
                seekBar.setMax(mp.getDuration());

                // mediaplayeri seyreden threadler ekliyorum
                final Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // mp is a final non-null parameter, so the loop ends only through an
                            // exception; an IllegalStateException from the player ends it and is
                            // logged.
                            while (mp != null) {
                                if (mp.getCurrentPosition() < mp
                                        .getDuration()) {

                                    seekBar.setProgress(mp.getCurrentPosition());

                                    Message msg = new Message();
                                    // Whole seconds elapsed, for example 12345 ms gives 12.
                                    msg.obj = mp.getCurrentPosition() / 1000;
                                    mHandler.handleMessage(msg);
                                    try {
                                        // Polls about ten times a second.
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (IllegalStateException e) {
                            Log.e(tag, "illegalStateException");
                        }
                    }
                });
                thread.start();
            }
        });

        videoView.setOnErrorListener(new OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                releaseVideo();
                // Returning true marks the error as handled, so the completion listener is not
                // called as well.
                return true;
            }
        });

        fl.addView(videoView, flp);

        imageView = new ImageView(mContext);
        imageView.setScaleType(ScaleType.FIT_XY);
        fl.addView(imageView, flp);

        FrameLayout.LayoutParams flpWrap = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flpWrap.gravity = Gravity.CENTER;

        imageButton = new Button(mContext);
        imageButton.setBackgroundResource(R.drawable.play);
        imageButton.setText("İzle");
        // By default a click plays the video inline; the adapters replace this listener with one
        // that opens FullScreen.
        imageButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                showVideo();
            }
        });
        fl.addView(imageButton, flpWrap);

        pb = new ProgressBar(mContext, null,
                android.R.attr.progressBarStyleSmall);
        pb.setVisibility(View.INVISIBLE);
        fl.addView(pb, flpWrap);

        FrameLayout.LayoutParams flpSub = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        flpSub.gravity = Gravity.BOTTOM;

        eckSubtitle = new EckSubtitle(mContext);
        eckSubtitle.hide();
        fl.addView(eckSubtitle, flpSub);

        addView(fl, flp);
    }

    public void showVideo() {

        try {
            imageView.setVisibility(View.INVISIBLE);
            imageButton.setVisibility(View.INVISIBLE);
            videoView.setVisibility(View.VISIBLE);
            // Any exception from parsing or starting the path, for example a null mVideoPath, is
            // caught below, logged, and the view is reset through releaseVideo.
            final Uri uri = Uri.parse(mVideoPath);
            videoView.setVideoURI(uri);
            videoView.requestFocus();
            videoView.start();
            pb.setVisibility(View.VISIBLE);
            if (eckMC != null)
                eckMC.show();

            if (eckSubtitle != null)
                eckSubtitle.hide();
        } catch (Exception exc) {
            Log.e(tag, exc.getMessage());
            releaseVideo();
        }

    }

    public void releaseVideo() {

        Log.v(tag, "release");
        // Reverses showVideo: stops playback, shows the image, play button and subtitle again, and
        // hides the spinner and controller.
        videoView.pause();
        videoView.stopPlayback();
        videoView.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.VISIBLE);
        imageButton.setVisibility(View.VISIBLE);
        pb.setVisibility(View.INVISIBLE);
        if (eckMC != null)
            eckMC.hide();

        if (eckSubtitle != null)
            eckSubtitle.show();
    }

    public void showImage() {
        showImage(true);
    }

    public void showImage(boolean lazyLoad) {

        if (lazyLoad) {
            // In lazy mode the path and view are handed to Utils.download. Otherwise the bitmap is
            // fetched through Utils.getBitmap on the calling thread and set directly.
            Utils.download(mImagePath, imageView);
        } else {
            Bitmap bitmap = Utils.getBitmap(mImagePath);
            imageView.setImageBitmap(bitmap);
        }
        videoView.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a bitmap the caller already has, without reading or changing mImagePath.
     */
    public void showImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        videoView.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.VISIBLE);
    }
}
