/*
 * Plays a video full screen from the "path" extra of the launching intent, with a "live" flag
 * deciding whether playback controls are offered. onCreate removes the title and status bars
 * before setting the layout, then showVideo starts playback behind a visible progress bar. The bar
 * is hidden once the player is prepared, and either the end of playback or Back closes the
 * activity.
 */
package star.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

public class FullScreen extends Activity {
	
	VideoView video;
	private ProgressBar pb;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("oncreate");
       
        // Window features must be requested before setContentView, so this ordering is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
      
        setContentView(R.layout.fullscreen);
        
		showVideo();
	}
	
	
	
	/**
	 * Load video info. It works live and VOD parts both
	 */
	private void showVideo() {
		this.pb = (ProgressBar) findViewById(R.id.pBar);
		this.pb.setVisibility(View.VISIBLE);
		
		// Without extras nothing plays and the progress bar stays visible.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String path = extras.getString("path");
			Boolean live = extras.getBoolean("live", false);
			
			Uri uri = Uri.parse(path);
			video = (VideoView) findViewById(R.id.VideoView);
			
			video.setVideoURI(uri);
			// Live streams get no MediaController, so no seek or pause bar is shown for them.
			if (!live) {
				video.setMediaController(new MediaController(this));
			}
			video.requestFocus();
			
			// Preparation finishes after start is called, so the progress bar covers the buffering
			// time.
			video.setOnPreparedListener(new OnPreparedListener(){
				public void onPrepared(android.media.MediaPlayer mp) {
					FullScreen.this.pb.setVisibility(View.INVISIBLE);
				}
			});
			
			video.setOnCompletionListener(new OnCompletionListener(){
				public void onCompletion(MediaPlayer mp) {
					FullScreen.this.finish();
				}
			});
			
			video.start();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back finishes this activity directly instead of using the default key handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    		finish();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	  		super.onConfigurationChanged(newConfig);
  		System.out.println("onconfigchanged");
	   
	}
}
