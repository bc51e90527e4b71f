/*
 * Shows the current tab's items in a list. It follows the same flow as the grid page, using a
 * ListView and ListViewAdapter instead. loadPage reads the tab tag, sets the layout, logo,
 * tracking and parent bars, and then fetches and parses the tab's XML in a background task.
 * onPause nulls the list so a result that arrives late is dropped instead of bound to a torn-down
 * view.
 */
package star.view;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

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
import star.others.ListViewAdapter;
import star.others.OthersXmlHandler;

public class ListViewPage extends Others {
	ListViewAdapter adapter;
	ListView listView;

	@Override
	protected void loadPage() {
		// Read first, because the URL and the OthersXmlHandler both depend on this tag.
		tabTag = ((StarActivity) getParent()).getTabHost().getCurrentTabTag();
		setContentView(R.layout.listview);
		listView = (ListView) findViewById(R.id.listview);
		loadLogo();
		startTracker();
		((StarActivity) getParent()).setLogoBarVisibility(View.VISIBLE);
		((StarActivity) getParent()).setTitleBarVisibility(View.GONE);

		ParseXml px = new ParseXml();
		px.execute("http://webservice.startv.com.tr/Ipad/servis.ashx?process="
				+ tabTag);
	}

	@Override
	public void onPause() {
		super.onPause();
		Utils.cleanupView(this.findViewById(R.id.RootView));
		// onPostExecute checks this null to skip binding after a pause.
		listView = null;
		if (adapter != null) {
			adapter.clearItems();
		}
		System.gc();
	}

	private class ParseXml extends AsyncTask<String, Void, ListViewAdapter> {
		protected ListViewAdapter doInBackground(String... url) {
			OthersXmlHandler xmlHandler = new OthersXmlHandler(tabTag);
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

			// Kept in the field for onPause to clear; on a failed fetch or parse it still wraps
			// whatever list the handler holds.
			adapter = new ListViewAdapter(mContext, xmlHandler.getList());
			return adapter;
		}

		protected void onPostExecute(ListViewAdapter result) {
			// Null here means the page paused while the download ran.
			if (listView != null) {
				listView.setAdapter(result);
			}
		}
	}
}
