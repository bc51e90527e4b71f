/*
 * Builds a bottom-aligned playback bar for a VideoView and adds it to the given ViewGroup. It
 * holds a play/pause toggle, a seek bar and a full-screen button. The bar is built only by
 * setVideoView, so setVideoView must be called before hide, show or getSeekBar, which otherwise
 * find null fields. All sizes derive from the width passed to the constructor, and the bar starts
 * invisible until show is called. The full-screen button stops playback and launches the given
 * activity with the video path in the "path" extra.
 */
package star.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import star.view.R;

public class EckMediaController {
	private int mWidth, mHeight;
	private ViewGroup mLayout;
	private VideoView mVideoView;
	private final String mVideoPath;
	LinearLayout layer;
	private Context mContext;
	private Class<?> fullscreenActivity;
	private ImageButton play_pause;
	private Button fullScreen;
	private SeekBar seekBar;

	public EckMediaController(ViewGroup vg, String videoPath, Class<?> fullscreen, int width, int height) {

		mVideoPath = videoPath;
		fullscreenActivity = fullscreen;
		mLayout = vg;
		mWidth = width;
		mHeight = height;
		mContext = vg.getContext();
	}

	public void setVideoView(VideoView vv) {
		mVideoView = vv;
		initLayer();
	}

	public void hide() {
		layer.setVisibility(android.view.View.INVISIBLE);
	}

	public void show() {
		layer.setVisibility(android.view.View.VISIBLE);
	}

	public SeekBar getSeekBar() {
		return seekBar;
	}

	private void initLayer() {

		// Every size is a multiple of a twentieth of the width. For width 400, unit is 20: bar
		// height 40, side padding 20 each, buttons 40x40, seek bar 280. That gives 40+280+40+20+20
		// = 400, filling the width exactly.
		int unit = mWidth / 20;

		layer = new LinearLayout(mContext);
		layer.setOrientation(LinearLayout.HORIZONTAL);
		layer.setPadding(unit, 0, unit, 0);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWidth, unit * 2);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		layer.setLayoutParams(params);
		layer.setGravity(Gravity.CENTER);

		play_pause = new ImageButton(mContext);
		LinearLayout.LayoutParams rparams = new LinearLayout.LayoutParams(unit * 2, unit * 2);
		play_pause.setLayoutParams(rparams);

		// The tag tracks state: 0 means playing, with the pause icon shown; 1 means paused, with
		// the play icon shown. The video is assumed to already be playing when the bar is built.
		play_pause.setTag(0);
		play_pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (play_pause.getTag().equals(0)) {
					mVideoView.pause();
					play_pause.setBackgroundResource(android.R.drawable.ic_media_play);
					play_pause.setTag(1);
				} else {
					mVideoView.start();
					play_pause.setBackgroundResource(android.R.drawable.ic_media_pause);
					play_pause.setTag(0);
				}
			}

		});
		play_pause.setBackgroundResource(android.R.drawable.ic_media_pause);
		layer.addView(play_pause);

		seekBar = new SeekBar(mContext);
		seekBar.setPadding(unit, 0, unit, 0);
		// The seek bar takes 14 units of the 20. Its height is the full height passed in, not the
		// bar height.
		LinearLayout.LayoutParams rparams1 = new LinearLayout.LayoutParams(unit * 14, mHeight);
		seekBar.setLayoutParams(rparams1);
		seekBar.setMinimumHeight(mHeight);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {

				// Only user drags seek, so progress set from code does not loop back into seekTo.
				// Progress is passed straight to VideoView.seekTo as milliseconds, so the bar's
				// max must be set in milliseconds by whoever calls getSeekBar.
				if (fromUser)
					mVideoView.seekTo(progress);
			}
		});
		layer.addView(seekBar);

		fullScreen = new Button(mContext);
		LinearLayout.LayoutParams rparams2 = new LinearLayout.LayoutParams(unit * 2, unit * 2);
		fullScreen.setLayoutParams(rparams2);
		fullScreen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mVideoView.pause();
				// Playback is stopped before launching, so the full-screen activity plays from the
				// path rather than sharing this player.
				mVideoView.stopPlayback();
				Intent i = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK is needed because mContext is the view's context, which may not be an
				// Activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setClass(mContext, fullscreenActivity);
				i.putExtra("path", mVideoPath);
				mContext.startActivity(i);
			}

		});
		fullScreen.setBackgroundResource(R.drawable.fullscreen);
		fullScreen.setText("Tam ekran");
		// Integer division in pixels: with unit 20 this gives 40/3 = 13 px.
		fullScreen.setTextSize(TypedValue.COMPLEX_UNIT_PX, unit * 2 / 3);
		fullScreen.setPadding(0, 0, 0, 0);
		layer.addView(fullScreen);
		layer.setBackgroundColor(Color.argb(30, 100, 100, 100));
		layer.setVisibility(android.view.View.INVISIBLE);
		// The same FrameLayout params are passed again, so the bottom-centre gravity applies when
		// the parent is a FrameLayout.
		mLayout.addView(layer, params);

	}

}
