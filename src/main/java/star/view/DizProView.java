/*
 * Shows one tab of series or programs inside a parent StarActivity, as either a grid of items or a
 * detail page for one product. The page is chosen on each resume from the parent's targetPage.
 * Both pages get XML from the web service, which is parsed with SAX on AsyncTask threads. The grid
 * task builds the adapter, and the detail task fills the gallery, title and description views when
 * it finishes. Selection state (targetPage, scProductID, scVideoProductID) lives on the parent, so
 * it survives this activity's pause. Because onPause tears down the views, releases video and
 * clears adapter items, every resume rebuilds the page and fetches again.
 */
package star.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import star.core.Utils;
import star.core.Utils.DizproType;
import star.dizpro.Detay;
import star.dizpro.DetayXmlHandler;
import star.dizpro.DizProAdapter;
import star.dizpro.DizProAdapter.ViewHolder;
import star.dizpro.DizProXmlHandler;
import star.fragman.GalleryView;

/**
 * Must be hosted as a child of StarActivity, because every method casts getParent() to it.
 */
public class DizProView extends Activity {
	final private String mTag = "Star";
	private Context mContext;
	GridView gridview;
	DizProAdapter adapter;
	/**
	 * Defaults to DIZI; onCreate sets it from the current tab, and both parse tasks read it to
	 * pick the service process and the handler label.
	 */
	private DizproType dizproType = DizproType.DIZI;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The type is fixed once per creation from whichever tab is current; later resumes do not
		// read the tab again.
		if(((StarActivity) getParent()).getTabHost().getCurrentTabTag() == "diziler")
			dizproType = DizproType.DIZI;
		else
			dizproType = DizproType.PROGRAM;
		// Page name sent to both trackers, for example "Android/Diziler" when the type is DIZI.
		String temp = "Android/" + (dizproType == DizproType.DIZI ? "Diziler" : "Programlar");
		((StarActivity) getParent()).tracker4.trackPageView(temp);
		((StarActivity) getParent()).tracker53.trackPageView(temp);
		// Application context, which is what the adapters built later on background threads
		// receive.
		mContext = getApplication();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Views are torn down on every pause, so onResume must rebuild a layout through
		// viewSwitcher before anything is shown again.
		Utils.cleanupView(this.findViewById(R.id.RootView));
		GalleryView gallery = ((star.fragman.GalleryView) findViewById(R.id.galleryView1));
		if (gallery != null) {
			// Only the detail layout has the gallery, so on the grid page this lookup is null and
			// is skipped.
			gallery.releaseVideo();
		}
		if (adapter != null) {
			// Only the items are cleared; the next loadMain builds a fresh adapter anyway.
			adapter.clearItems();
		}
		System.gc();
	}

	/**
	 * Uygulamayi goster, ya ana sayfa ya da detay sayfa
	 */
	public void viewSwitcher() {
		// After a pause, DETAIL reopens the product remembered on the parent; any other value
		// shows the grid.
		if (((StarActivity) getParent()).targetPage == Utils.TargetPage.DETAIL) {
			loadDetay(((StarActivity) getParent()).scProductID,
					((StarActivity) getParent()).scVideoProductID);
		} else {
			loadMain();
		}
	}

	@Override 
	public void onResume() {
		super.onResume();
		viewSwitcher();
	}

	@Override //Geri tusun kontrolu
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and handed to the parent as dialog 0, so it never finishes this
		// activity or steps from detail back to the grid.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((StarActivity) getParent()).showDialog(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	private void loadLogo() {
		ImageView tablogo = (ImageView) findViewById(R.id.tabLogo);
		// Same tab test as onCreate, so the logo matches the chosen type.
		if(((StarActivity) getParent()).getTabHost().getCurrentTabTag() == "diziler")
			tablogo.setImageResource(R.drawable.diziler_logo);
		else
			tablogo.setImageResource(R.drawable.programlar_logo);
	}
	
	private void loadDetay(String productID, String videoProductID) {
		((StarActivity) getParent()).targetPage = Utils.TargetPage.DETAIL;
		setContentView(R.layout.detay);
		((StarActivity) getParent()).setLogoBarVisibility(View.VISIBLE);
		((StarActivity) getParent()).setTitleBarVisibility(View.VISIBLE);
		((StarActivity) getParent()).setTitleBarButtonVisibility(View.VISIBLE);
		((StarActivity) getParent()).setTitleBarText("");

		// The download runs off the UI thread; the views are filled in onPostExecute.
		new ParseDetay().execute(productID);
	}

	/**
	 * Detayi arka planda indirir; geldiginde sayfa hala bu urunun detayiysa gosterir
	 */
	private class ParseDetay extends AsyncTask<String, Void, Detay> {
		/**
		 * Kept so onPostExecute can compare it with the parent's current scProductID.
		 */
		private String productID;

		protected Detay doInBackground(String... productID) {
			this.productID = productID[0];
			DetayXmlHandler xmlHandler = new DetayXmlHandler();
			try {
				// The service process name follows the type: "diziozet" for DIZI, "programozet"
				// otherwise.
				String pro = dizproType == DizproType.DIZI ? "diziozet" : "programozet";
				URL sourceUrl = new URL("http://webservice.startv.com.tr/Ipad/servis.ashx?process=" + pro + "&productid=" + productID[0]);
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				xr.setContentHandler(xmlHandler);
				InputStream in = sourceUrl.openStream();
				try {
					xr.parse(new InputSource(in));
				} finally {
					in.close();
				}
			} catch (ParserConfigurationException ex) {
				Log.v(mTag, ex.getMessage());
			} catch (SAXException ex) {
				Log.v(mTag, ex.getMessage());
			} catch (MalformedURLException ex) {
				Log.v(mTag, ex.getMessage());
			} catch (IOException ex) {
				Log.v(mTag, ex.getMessage());
			}
			return xmlHandler.getDetay();
		}

		protected void onPostExecute(Detay mDetay) {
			// Drops stale results. For example, if the user taps A and then B, A's task finishes
			// with productID A while scProductID is B, so only B's task fills the views. A result
			// that arrives after returning to the grid is ignored the same way.
			if (mDetay != null && ((StarActivity) getParent()).targetPage == Utils.TargetPage.DETAIL
					&& productID.equals(((StarActivity) getParent()).scProductID)) {
				GalleryView galleryView = (star.fragman.GalleryView) findViewById(R.id.galleryView1);
				galleryView.setBackgroundResource(android.R.color.transparent);
				galleryView.setImagePath(mDetay.getResimYolu());
				galleryView.setVideoPath(mDetay.getVideoYolu());
				galleryView.setEckWidth(200, 25);
				galleryView.showImage(true);
				galleryView.getImageView().setAdjustViewBounds(true);

				TextView title = (TextView) findViewById(R.id.title);
				// Title and date share one line, padded with tabs.
				title.setText("\t\t" + mDetay.getBaslik() + "\t\t\t"
						+ mDetay.getTarih());
				TextView desc = (TextView) findViewById(R.id.description);
				desc.setText(mDetay.getOzet());
			}
		}
	}

	private void loadMain() {
		((StarActivity) getParent()).targetPage = Utils.TargetPage.MAIN;
		setContentView(R.layout.dizpro);
		gridview = (GridView) findViewById(R.id.gridview);
		loadLogo();
		String titleBarText;
		String xml;
		if(dizproType == DizproType.DIZI) {
			titleBarText = "Diziler";
			xml = "dizi";			
		} else {
			titleBarText = "Programlar";
			xml = "program";			
		}
		
		((StarActivity) getParent()).setLogoBarVisibility(View.VISIBLE);
		((StarActivity) getParent()).setTitleBarVisibility(View.VISIBLE);
		((StarActivity) getParent()).setTitleBarButtonVisibility(View.GONE);
		((StarActivity) getParent()).setTitleBarText(titleBarText);
		
		// The process parameter is "dizi" or "program", matching the type chosen in onCreate.
		ParseXml px = new ParseXml();
		px.execute("http://webservice.startv.com.tr/Ipad/servis.ashx?process="
				+ xml);

		// Item tags must be the ViewHolders set by DizProAdapter. The ids are stored on the parent
		// before loading, so a pause and resume reopens the same detail.
		gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				ViewHolder viewHolder = (ViewHolder) v.getTag();
				((StarActivity) getParent()).scProductID = viewHolder.productID;
				((StarActivity) getParent()).scVideoProductID = viewHolder.videoProductID;
				loadDetay(viewHolder.productID, viewHolder.videoProductID);
			}

		});
	}

	private class ParseXml extends AsyncTask<String, Void, DizProAdapter> {
		protected DizProAdapter doInBackground(String... url) {
			String temp;
			if(dizproType == DizproType.DIZI)
				temp = "Dizi";
			else 
				temp = "Program";
			
			// The handler receives the label "Dizi" or "Program" to match the type.
			DizProXmlHandler xmlHandler = new DizProXmlHandler(temp);
			try {
				URL sourceUrl = new URL(url[0]);
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				xr.setContentHandler(xmlHandler);
				InputStream in = sourceUrl.openStream();
				try {
					xr.parse(new InputSource(in));
				} finally {
					in.close();
				}
			} catch (ParserConfigurationException ex) {
				Log.v(mTag, ex.getMessage());
			} catch (SAXException ex) {
				Log.v(mTag, ex.getMessage());
			} catch (MalformedURLException ex) {
				Log.v(mTag, ex.getMessage());
			} catch (IOException ex) {
				Log.v(mTag, ex.getMessage());
			}

			// Built on the background thread and also stored in the field so onPause can clear it;
			// after a failure it wraps whatever list the handler holds.
			adapter = new DizProAdapter(mContext, xmlHandler.getList());
			return adapter;
		}

		protected void onPostExecute(DizProAdapter result) {
			// Runs on the UI thread once parsing ends, binding the grid found by the latest
			// loadMain.
			gridview.setAdapter(result);
		}

	}
}
