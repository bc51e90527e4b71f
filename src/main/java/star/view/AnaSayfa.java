/*
 * Drives a home screen hosted inside a parent StarActivity. Each resume flips the view switcher,
 * starts two background XML downloads, and fills a horizontal pager of video items and, in
 * portrait, a showcase list from the parsed results. Orientation is inferred from the layout: when
 * it has no dots view, the screen is treated as landscape and the dots, date bar and showcase are
 * skipped. The pager position is kept in mSavedScreen across instance-state saves and visits to
 * the HTML info page, and is reapplied after each item download. The visible item's video is
 * released before the pager moves and on pause, and pause and destroy drop bitmaps and child
 * views.
 */
package star.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import star.core.Utils;
import star.core.Utils.ScreenOrientation;
import star.fragman.Dots;
import star.fragman.Fragman;
import star.fragman.FragmanXmlHandler;
import star.fragman.GalleryView;
import star.fragman.HorizontalPager;
import star.fragman.HorizontalPager.OnScreenSwitchListener;
import star.showcase.ShowCase;
import star.showcase.ShowCaseProduct;
import star.showcase.ShowCaseXmlHandler;

public class AnaSayfa extends Activity {
	private ViewSwitcher switcher;
	private Dots dots;
	private TextView ortaBar;
	/**
	 * Starts as portrait and is only ever switched to landscape in loadAnaSayfa; nothing in this
	 * class sets it back.
	 */
	private ScreenOrientation screenOrientation = ScreenOrientation.PORTRAIT;
	private HorizontalPager realViewSwitcher;
	/**
	 * Pager index to restore. It is read from the saved bundle or saved by onInfoClick, and
	 * applied in fillFragman once the items exist.
	 */
	private int mSavedScreen = 0;
	private final String tag = "Star";

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		// The activity must run with a StarActivity parent, otherwise this cast throws; the same
		// cast recurs throughout the class.
		StarActivity sa = (StarActivity)getParent();
		sa.tracker4.trackPageView( "Android/AnaSayfa" );
		
	    sa.tracker53.trackPageView( "Android/AnaSayfa" );
	    
		setContentView( R.layout.anasayfa );
		switcher = (ViewSwitcher)findViewById( R.id.profileSwitcher );
		
		if ( savedInstanceState != null ) {
			// Reads back the key written by onSaveInstanceState, so a recreated activity reopens
			// the pager on the same item.
			mSavedScreen = savedInstanceState.getInt( "currentScreen" );
		}
	}

	public void onResume() {
		super.onResume();
		
		switcher.showNext();
		loadAnaSayfa();
	}
	
	// Used for fragman
	@Override
	protected void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );
		
		// realViewSwitcher is assigned in loadAnaSayfa, which runs from onResume, so it is set by
		// the time state is saved after a resume.
		outState.putInt( "currentScreen", realViewSwitcher.getCurrentScreen() );
	}
	
	public void onPause() {
		super.onPause();
		
		// Stop fragman
		GalleryView gv = (GalleryView)realViewSwitcher.getChildAt( realViewSwitcher.getCurrentScreen() );
		if ( gv != null ) {
			gv.releaseVideo();
		}
		
		clearMemory();
	}
	
	public void onDestroy() {
		super.onDestroy();
		
		clearMemory();
	}
	
	/**
	 * Every pager child must be a GalleryView, and every showcase child must be a ShowCase whose
	 * first child is an ImageView; otherwise the casts throw. Bitmaps are detached before the
	 * views are removed, and loadAnaSayfa rebuilds everything on the next resume.
	 */
	private void clearMemory() {
		int i;
	
		if ( realViewSwitcher != null ) {
			// Clear fragman first
			for ( i = 0; i < realViewSwitcher.getChildCount(); i++ ) {
				GalleryView gv = (GalleryView)realViewSwitcher.getChildAt( i );
				gv.getImageView().setImageBitmap( null );
			}
			realViewSwitcher.removeAllViews();
		}
		
		LinearLayout ll = (LinearLayout)findViewById( R.id.showcase );
		if ( ll != null ) {
			for ( i = 0; i < ll.getChildCount(); i++ ) {
				ShowCase sc = (ShowCase)ll.getChildAt( i );
				ImageView iv = (ImageView)sc.getChildAt( 0 );
				iv.setImageBitmap( null );
			}
			ll.removeAllViews();
		}
		
		System.gc();
	}
	
	public void loadAnaSayfa() {
		switcher.showNext();
		
		( (StarActivity)getParent() ).setLogoBarVisibility( View.VISIBLE );
		( (StarActivity)getParent() ).setTitleBarVisibility( View.GONE );
		
		dots = (Dots)findViewById( R.id.dots );
		
		// The landscape layout has no dots view, so a null result is what marks the screen as
		// landscape.
		if ( dots == null ) {
			screenOrientation = ScreenOrientation.LANDSCAPE;
		}
		
		ortaBar = (TextView)findViewById( R.id.editText2 );

		//Fragmanlari cek
		FragmanParser fp = new FragmanParser();
		// The download runs asynchronously, and its handler reaches fillFragman on the UI thread.
		// The pager lookup and listener setup below therefore finish before any items are added.
		fp.execute( new String[]{ "http://webservice.channel.example/Ipad/servis.ashx?process=fragmanlar" } );
		
		if ( screenOrientation == ScreenOrientation.PORTRAIT ) {
			//Daha Fazla Sevilenler
			ShowCaseParser scp = new ShowCaseParser();
			scp.execute( new String[]{"http://webservice.channel.example/Ipad/servis.ashx?process=showcase"} );
		}
		
		realViewSwitcher = (HorizontalPager)findViewById( R.id.real_view_switcher );
		realViewSwitcher.setOnScreenSwitchListener( onScreenSwitchListener );
		if ( screenOrientation == ScreenOrientation.PORTRAIT ) {
			dots.setOnTouchListener( new View.OnTouchListener() {  
				public boolean onTouch(View v, MotionEvent event) {
					// The touch is compared with the current dot's x position. With start 100, dot
					// width 20 and screen 2, the dot sits at 140: a touch at 150 moves to screen 3
					// and a touch at 120 moves to screen 1.
					float touchedX = event.getX();
					int currentScreen = dots.getCurrentScreen();
					int currentDotPosition = dots.getStartPosition() + ( dots.getDotWidth() * currentScreen );

					stopFragman( realViewSwitcher.getCurrentScreen() ); 
					if ( touchedX > currentDotPosition ) {
						realViewSwitcher.setCurrentScreen( currentScreen + 1, true );
					} else {
						realViewSwitcher.setCurrentScreen( currentScreen - 1, true );
					}
					
					// Returning false leaves the touch unconsumed, so other handlers on the dots
					// view still receive it.
					return false;
				}
			});
		}

		if ( screenOrientation == ScreenOrientation.PORTRAIT ) {
			Calendar calendar = Calendar.getInstance();
			// The pattern gives the day number, the full month name and the weekday name in the
			// Turkish locale.
			SimpleDateFormat format = new SimpleDateFormat( "dd MMMMM EEEE", StarActivity.turkishLocale );
			ortaBar.setText( format.format( calendar.getTime() ) );
		}
	}
	
	/**
	 * Runs on the UI thread after the showcase download. A null product list, for example from a
	 * failed parse, leaves the showcase untouched.
	 */
	public void fillShowCase( ShowCaseXmlHandler xmlHandler ) {
		if ( screenOrientation == ScreenOrientation.PORTRAIT ) {
			// SHOW CASE
			ArrayList<ShowCaseProduct> liste2 = xmlHandler.getProductList();
			
			if ( liste2 != null ) {
				LinearLayout ll = (LinearLayout)findViewById( R.id.showcase );
				fillShowCase( liste2, ll );
			}
		}
	}
	
	//########  FRAGMANLAR ############################################################
	public void fillFragman( FragmanXmlHandler xmlHandler ) {
		// The handler is returned even when download or parsing failed, so the list may be null or
		// partly filled.
		ArrayList<Fragman> liste = xmlHandler.getList();
		
		if ( liste != null ) {
			// Clear it just in case
			realViewSwitcher.removeAllViews();
			// Fill fragman
			for ( int i = 0; i < liste.size(); i++ ) {
				Fragman f = liste.get( i );
				
				GalleryView gv = new GalleryView( getApplication() );
				gv.setImagePath( f.getImagePath() );
				gv.setVideoPath( f.getVideoPath() );
				gv.setEckWidth( 300, 30 );
				gv.setTitle( f.getName() );
				gv.setDesc( f.getTitle() );
				gv.setSubtitleVisibility( View.VISIBLE );
				gv.showImage();
		        realViewSwitcher.addView( gv );
			}
		}
		
		// The saved index is applied even when no items were loaded.
		realViewSwitcher.setCurrentScreen( mSavedScreen, false );
		
		if ( dots != null ) {
			if ( liste != null ) {
				dots.setDotCount( liste.size() );
			}
			// Dots are numbered from one, so screen 0 highlights dot 1; onScreenSwitching uses the
			// same offset.
			dots.setCurrentDot( mSavedScreen + 1 );
		} 
	}
	
	private class FragmanParser extends AsyncTask<String, Void, FragmanXmlHandler> {
	    /**
	     * Downloads the first URL and parses it with a SAX handler. Every failure is only logged,
	     * and the stream is closed in finally even when parsing throws.
	     */
	    protected FragmanXmlHandler doInBackground( String... urlStr ) {
	    	FragmanXmlHandler xmlHandler = new FragmanXmlHandler();
	    	
	        try {
	        	URL url = new URL( urlStr[0] );
		    	SAXParserFactory sFactory = SAXParserFactory.newInstance();
		    	sFactory.setNamespaceAware( true );
		    	SAXParser sParser = sFactory.newSAXParser();
		    	XMLReader xmlReader = sParser.getXMLReader();
		    	xmlReader.setContentHandler( xmlHandler );
		    	InputStream in = url.openStream();
		    	try {
		    		xmlReader.parse( new InputSource( in ) );
		    	} finally {
		    		in.close();
		    	}
	        } catch ( ParserConfigurationException e ) {
	        	Log.v( tag, e.getMessage() );
	        } catch ( SAXException e ) {
	        	Log.v( tag, e.getMessage() );
	        } catch ( MalformedURLException e ) {
	        	Log.v( tag, e.getMessage() );
	        } catch ( IOException e ) {
	        	Log.v( tag, e.getMessage() );	        	
	        }
	        // Returned whether or not parsing succeeded; the fill methods decide what to do from
	        // its list.
	        return xmlHandler;
	    }
	
	    protected void onPostExecute( FragmanXmlHandler xmlHandler ) {
	    	fillFragman( xmlHandler );
	    }
	}
	
	//ShowCase Parser
	private class ShowCaseParser extends AsyncTask<String, Void, ShowCaseXmlHandler> {
	    /**
	     * Same download and parse steps as FragmanParser, but with a showcase handler whose result
	     * goes to fillShowCase.
	     */
	    protected ShowCaseXmlHandler doInBackground( String... urlStr ) {
	    	ShowCaseXmlHandler xmlHandler = new ShowCaseXmlHandler();
	    	
	        try {
	        	URL url = new URL( urlStr[0] );
		    	SAXParserFactory sFactory = SAXParserFactory.newInstance();
		    	sFactory.setNamespaceAware( true );
		    	SAXParser sParser = sFactory.newSAXParser();
		    	XMLReader xmlReader = sParser.getXMLReader();
		    	xmlReader.setContentHandler( xmlHandler );
		    	InputStream in = url.openStream();
		    	try {
		    		xmlReader.parse( new InputSource( in ) );
		    	} finally {
		    		in.close();
		    	}
	        } catch ( ParserConfigurationException e ) {
	        	Log.v( tag, e.getMessage() );
	        } catch ( SAXException e ) {
	        	Log.v( tag, e.getMessage() );
	        } catch ( MalformedURLException e ) {
	        	Log.v( tag, e.getMessage() );
	        } catch ( IOException e ) {
	        	Log.v( tag, e.getMessage() );	        	
	        }
	        return xmlHandler;
	    }
	
	    protected void onPostExecute( ShowCaseXmlHandler xmlHandler ) {
	    	fillShowCase( xmlHandler );
	    }
	}
	
	private void fillShowCase( ArrayList<ShowCaseProduct> liste, LinearLayout ll ) {
		// Padding is 5 density-independent units converted to pixels, and the vertical padding of
		// the container is twice the horizontal padding.
		int padding = Utils.ConvertToPixel( 5, getResources().getDisplayMetrics().density );
		ll.setPadding( padding, padding * 2, padding, padding * 2 );

		// Clear it just in case
		ll.removeAllViews();
		
		final StarActivity starReference = (StarActivity)getParent();
		
		for ( int i = 0; i < liste.size(); i++ ) {
			 ShowCaseProduct scp = liste.get( i );
			 // Null entries are skipped, so the showcase can hold fewer views than the list has
			 // entries.
			 if ( scp != null ) {
				 ShowCase sc = new ShowCase( getApplication(), scp.getAciklama(), scp.getBaslik(), scp.getResimYolu() );
				 sc.setPadding( padding, padding, padding, padding );
				 
				 final String productID = scp.getProductID();
				 final String videoProductID = scp.getVideoProductID();
				 // An ID containing "dizi" opens tab 1 and any other ID opens tab 2; for example
				 // "dizi42" goes to tab 1.
				 final int tabID = productID.contains( "dizi" ) ? 1 : 2; 
				 sc.setImageViewOnClickListener( new View.OnClickListener() {
					public void onClick( View v ) {
						// Set dizi info
						starReference.scProductID = productID;
						starReference.scVideoProductID = videoProductID;
						starReference.targetPage = Utils.TargetPage.DETAIL;
						starReference.getTabHost().setCurrentTab( tabID );
					}
				 });
				 ll.addView( sc );
			 }
		}
	}
	
	public void loadHakkinda() {
		// Moves the view switcher back to its info view and hides both parent bars before filling
		// the HTML text.
		switcher.showPrevious();
		
		( (StarActivity)getParent() ).setTitleBarVisibility( View.GONE );
		( (StarActivity)getParent() ).setLogoBarVisibility( View.GONE );

		TextView tv = (TextView) findViewById( R.id.textView2 );
		tv.setText( Html.fromHtml( getString( R.string.star_html ) ) );
	}

	public void onInfoClick( View v ) {
		// Save the currect position
		mSavedScreen = realViewSwitcher.getCurrentScreen();
		loadHakkinda();
	}
	
	public void onLeftClick( View v ) {
		// The current video is released before the pager moves one step back.
		stopFragman( realViewSwitcher.getCurrentScreen() ); 
		realViewSwitcher.setCurrentScreen( realViewSwitcher.getCurrentScreen() - 1, true );
	}
	
	public void onRightClick( View v ) {
		// The current video is released before the pager moves one step forward.
		stopFragman( realViewSwitcher.getCurrentScreen() ); 
		realViewSwitcher.setCurrentScreen( realViewSwitcher.getCurrentScreen() + 1, true );
	}

	public void onClose( View v ) {
		// Rebuilds the home screen, including both downloads, when leaving the info view.
		loadAnaSayfa();
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean dontProcessEvents = false;
		
		// The back key is consumed here, and the parent shows its dialog 0 instead. Every other
		// key falls through to the default handling.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			( (StarActivity)getParent() ).showDialog( 0 );
			dontProcessEvents = true;
		} else {
			dontProcessEvents = super.onKeyDown( keyCode,  event );
		}
		
		return dontProcessEvents;
	}
	
	 private void stopFragman( int currentScreen ) {
		 // getChildAt returns null for an out-of-range index, so an invalid screen does nothing.
		 GalleryView gv = (GalleryView)realViewSwitcher.getChildAt( currentScreen );
		 if ( gv != null ) {
			 gv.releaseVideo();
		 }
	 }
	 
	 private final OnScreenSwitchListener onScreenSwitchListener = new OnScreenSwitchListener() {
	        public void onScreenSwitched( final int screen ) {}
	        // Releases the outgoing item's video and, in portrait only, moves the highlighted dot
	        // to the incoming screen and redraws the dots.
	        public void onScreenSwitching( final int currentScreen, final int nextScreen ) {
	        	// Stop the current fragman video
	        	stopFragman( currentScreen );  
	        	
	        	if ( screenOrientation == ScreenOrientation.PORTRAIT ) {
		        	dots.setCurrentDot( nextScreen + 1 );
					dots.invalidate();
	        	}
	        }
	 };
}
