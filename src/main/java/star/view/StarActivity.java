/*
 * Hosts the app's nine tabs. Each tab gets an inflated icon-and-label indicator and starts its own
 * child activity, and the tab added first is shown at start. Child activities reach back here to
 * show or hide the logo bar, title bar and back button and to set the title text. They also share
 * the public fields: the two page-view trackers, the selected product ids and targetPage. Dialog
 * id 0 asks whether to leave the app.
 */
package star.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Locale;

import analytics.PageViewTracker;
import star.core.Utils;

public class StarActivity extends TabActivity {
	/**
	 * Shared locale for Turkish text, such as the day and month names in formatted dates.
	 */
	public static Locale turkishLocale = new Locale("tr", "TR");

	// Sayfa goruntuleme takipcileri, iki hesap
	public PageViewTracker tracker4;
	public PageViewTracker tracker53;

	// Vitrinden secilen urun, detay sayfasi icin
	public String scProductID;
	public String scVideoProductID;
	/**
	 * MAIN is both the starting page and the page the back button returns to.
	 */
	public Utils.TargetPage targetPage = Utils.TargetPage.MAIN;

	private View logoBar;
	private View titleBar;
	private View backButton;
	private TextView titleText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tracker4 = new PageViewTracker("UA-0000000-4");
		tracker53 = new PageViewTracker("UA-0000000-53");

		setContentView(R.layout.main);
		logoBar = findViewById(R.id.logobar);
		titleBar = findViewById(R.id.titlebar);
		titleText = (TextView) findViewById(R.id.textView1);
		backButton = findViewById(R.id.back);
		// The back button casts the current tab's activity to DizProView, so it must only be shown
		// while the Diziler or Programlar tab is current; on any other tab the cast throws
		// ClassCastException.
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Detaydan listeye don
				targetPage = Utils.TargetPage.MAIN;
				((DizProView) getCurrentActivity()).viewSwitcher();
			}
		});

		// The tags here are the names setCurrentTabByTag looks tabs up by. Several tabs share an
		// activity class, but each gets its own Intent and so its own activity. A \n splits a
		// label over two lines.
		addTab("anasayfa", "Ana\nSayfa", R.drawable.anasayfa, AnaSayfa.class);
		addTab("diziler", "Diziler", R.drawable.diziler, DizProView.class);
		addTab("programlar", "Programlar", R.drawable.programlar, DizProView.class);
		addTab("yayinakisi", "Yayın\nAkışı", R.drawable.yayinakisi, YayinAkisi.class);
		addTab("canliyayin", "Canlı\nYayın", R.drawable.canliyayin, CanliYayin.class);
		addTab("sampiyonlarligi", "Şampiyonlar\nLigi", R.drawable.sampiyonlarligi, GridViewPage.class);
		addTab("uefa", "UEFA", R.drawable.uefa, GridViewPage.class);
		addTab("webtv", "Web\nTV", R.drawable.webtv, GridViewPage.class);
		addTab("haber", "Haber", R.drawable.haberler_logo, ListViewPage.class);
	}

	private void addTab(String tag, String label, int drawable, Class<?> activity) {
		TabHost tabHost = getTabHost();
		// The view is inflated against the tab widget so it gets the widget's layout params, but
		// it is not attached; TabHost adds it through setIndicator.
		View indicator = LayoutInflater.from(this).inflate(R.layout.tab_layout, getTabWidget(), false);
		((ImageView) indicator.findViewById(R.id.imageView1)).setImageResource(drawable);
		((TextView) indicator.findViewById(R.id.textView1)).setText(label);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator)
				.setContent(new Intent(this, activity)));
	}

	/**
	 * These setters take View.VISIBLE, INVISIBLE or GONE.
	 */
	public void setLogoBarVisibility(int visibility) {
		logoBar.setVisibility(visibility);
	}

	public void setTitleBarVisibility(int visibility) {
		titleBar.setVisibility(visibility);
	}

	public void setTitleBarButtonVisibility(int visibility) {
		backButton.setVisibility(visibility);
	}

	public void setTitleBarText(String text) {
		titleText.setText(text);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only dialog id 0 is built here; every other id goes to the default handling.
		if (id != 0) {
			return super.onCreateDialog(id);
		}
		// Uygulamadan cikilsin mi?
		return new AlertDialog.Builder(this)
				.setMessage("Uygulamadan çıkmak istiyor musunuz?")
				.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Finishing the tab host closes its child activities with it.
						finish();
					}
				})
				.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// "Hayır" just closes the dialog and leaves the app running.
						dialog.cancel();
					}
				}).create();
	}
}
