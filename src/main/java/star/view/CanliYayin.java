/*
 * Runs inside a StarActivity parent. On creation it records a page view on two of the parent's
 * trackers, goes full screen without a title, shows the parent's logo bar, hides its title bar and
 * loads the canli_yayin layout. onClick chooses an RTSP path by the active network type and opens
 * FullScreen with it, flagged live. The back key opens the parent's dialog 0 instead.
 */
package star.view;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CanliYayin extends Activity {
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		// The parent is cast without a check, so this activity must be embedded in a StarActivity.
		StarActivity sa = (StarActivity)getParent();
		sa.tracker4.trackPageView( "Android/CanliYayin" );
		
	    sa.tracker53.trackPageView( "Android/CanliYayin" );
	    
	    requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN );
		
		( (StarActivity)getParent() ).setLogoBarVisibility( View.VISIBLE );
		( (StarActivity)getParent() ).setTitleBarVisibility( View.GONE );

		setContentView( R.layout.canli_yayin );

	}
	
	public void onClick( View v ) {
    	ConnectivityManager cm = (ConnectivityManager) getSystemService( CONNECTIVITY_SERVICE );
    	String networkType = null;
    	
		if ( cm != null ) {
	    	NetworkInfo ni = cm.getActiveNetworkInfo();
	    	if ( ni != null ) {
	    		networkType = ni.getTypeName();
	    	}
		}

		String path1 = "rtsp://stream.channel.example:80/live/stream256";
		
		// With no active network the default path stays; a type named mobile, in any case, picks
		// the other stream.
		if ( networkType != null ) {
			if ( networkType.equalsIgnoreCase( "mobile" ) ) {
		    	path1 = "rtsp://stream.channel.example:80/live/stream88";
			}
		}

		Intent intent = new Intent( Intent.ACTION_VIEW );
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		intent.setClass( this, FullScreen.class );
		intent.putExtra( "path", path1 );
		intent.putExtra( "live", true );
		startActivity( intent );
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean dontProcessEvents = false;
		
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			( (StarActivity)getParent() ).showDialog( 0 );
			dontProcessEvents = true;
		} else {
			dontProcessEvents = super.onKeyDown( keyCode,  event );
		}
		
		return dontProcessEvents;
	}
}
