/*
 * Builds a vertical card: an image sized from the screen width, then a one-line name and a
 * one-line date, on the repeatbox background. The image gets resimYolu and its pixel size through
 * Utils.download, and only the image takes a click listener, via setImageViewOnClickListener.
 */
package star.showcase;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import star.core.Utils;
import star.view.R;

public class ShowCase extends LinearLayout {
	private ImageView iv;
	
	public ShowCase( Context context, String date, String name, String resimYolu ) {
		super( context );
		
		setOrientation( VERTICAL );
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		
		// A 1080-pixel-wide screen gives 308 by 205, since the width truncates 308.57 and the
		// height is two thirds of it.
		int imageWidth = (int)( screenWidth / 3.5 );
		int imageHeight = imageWidth * 2 / 3;
		
		// Pixels
		int padding = Utils.ConvertToPixel( 5, metrics.density );
		
		iv = new ImageView( context );
		iv.setPadding( padding, 0, padding, 0 );
		iv.setLayoutParams( new LayoutParams( imageWidth, imageHeight ) );
		Utils.download( resimYolu, iv, imageWidth, imageHeight );
		addView( iv );

		TextView tv1 = new TextView( context );
		tv1.setTextColor( Color.BLACK );
		tv1.setTextSize( 8 );
		tv1.setText( name );
		tv1.setMaxLines( 1 );
		tv1.setPadding( padding, 0, padding, 0 );
		addView( tv1 );
		
		TextView tv2 = new TextView( context );
		tv2.setTextColor( Color.BLACK );
		tv2.setTextSize( 7 );
		tv2.setText( date );
		tv2.setMaxLines( 1 );
		// Only the date row has bottom padding, which closes off the card.
		tv2.setPadding( padding, 0, padding, padding );
		addView( tv2 );
		
		setBackgroundResource( R.drawable.repeatbox );
	}
	
	public void setImageViewOnClickListener( OnClickListener l ) {
		iv.setOnClickListener( l );
	}
}
