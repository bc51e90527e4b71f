/*
 * A translucent two-row caption overlay with a title line and a description line, each one line
 * tall. Both rows share one layout params object whose height is 15 converted through the display
 * density. Setters render HTML markup, and getters return the displayed plain text.
 */
package star.core;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EckSubtitle extends LinearLayout {
	private TextView title, desc;
	private float scale;
	private Context mContext;

	public EckSubtitle(Context context) {
		super(context);
		init(context);
	}

	public EckSubtitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		mContext = context;
		scale = context.getResources().getDisplayMetrics().density;
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.argb(80, 25, 25, 25));

		LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				Utils.ConvertToPixel(15, scale));

		title = new TextView(mContext);
		title.setLayoutParams(llparam);
		title.setTextColor(Color.WHITE);
		// The single-argument setTextSize uses scaled pixels.
		title.setTextSize(6);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setMaxLines(1);
		addView(title);

		desc = new TextView(mContext);
		desc.setLayoutParams(llparam);
		desc.setTextColor(Color.WHITE);
		desc.setTextSize(6);
		desc.setGravity(Gravity.CENTER_VERTICAL);
		desc.setMaxLines(1);
		addView(desc);

	}

	public void hide() {
		setVisibility(android.view.View.INVISIBLE);
	}

	public void show() {
		setVisibility(android.view.View.VISIBLE);
	}

	public void setTitle(String value) {
		// Tags are interpreted, so getTitle later returns the text without markup rather than the
		// string passed in.
		title.setText(Html.fromHtml(value));
	}

	public void setDesc(String value) {
		desc.setText(Html.fromHtml(value));
	}

	public String getTitle() {
		return title.getText().toString();
	}

	public String getDesc() {
		return desc.getText().toString();
	}

}
