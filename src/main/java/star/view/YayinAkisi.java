/*
 * Shows a week of broadcast listings fetched as XML from a web service, one weekday at a time, in
 * a list with seven day buttons above it. The shared state is currentDay and xmlList: setDay
 * stores the chosen day, then either starts a ParseXml download (while xmlList is null) or builds
 * a YayinAdapter for that day and restyles the buttons. ParseXml runs setYayinAkisi off the UI
 * thread, and its onPostExecute calls setDay and init again, so the day and the date labels appear
 * once data arrives. addToCalendar turns a tapped listing into a calendar event with a reminder,
 * using the provider base that getCalendarUriBase finds.
 */
package star.view;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import star.core.Utils;
import star.yayin.HaftalikYayin;
import star.yayin.Yayin;
import star.yayin.YayinAdapter;
import star.yayin.YayinXmlHandler;

public class YayinAkisi extends ListActivity {

	/**
	 * Holds a Calendar.DAY_OF_WEEK value, from SUNDAY (1) to SATURDAY (7); setDay writes it and
	 * the next/prev handlers step from it.
	 */
	private int currentDay;
	/**
	 * Screen density, passed to Utils.ConvertToPixel when setDay builds the label margins.
	 */
	private float scale;

	private YayinAdapter tableRowAdapter;
	/**
	 * Parsed weekly schedule; it stays null until a download parses successfully, and setDay
	 * checks it to choose between loading and showing.
	 */
	private HaftalikYayin xmlList;

	String url = "http://webservice.broadcaster.example/Ipad/servis.ashx?process=yayinakisi";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Calendar c = Calendar.getInstance();
		currentDay = c.get(Calendar.DAY_OF_WEEK);

		// Read before setDay runs, because setDay uses scale for the label margins.
		scale = getResources().getDisplayMetrics().density;

		super.onCreate(savedInstanceState);

		((StarActivity) getParent()).tracker4
				.trackPageView("Android/Yayın Akışı");
		((StarActivity) getParent()).tracker53
				.trackPageView("Android/Yayın Akışı");

		// Must come before setDay and init, since both look up views by id in this layout.
		setContentView(R.layout.yayin_akisi);

		// On first creation xmlList is null, so this starts the download and highlights today's
		// button.
		setDay(currentDay);

		// At this point init only sizes the buttons; the date labels are filled when ParseXml
		// finishes and calls init again.
		init();

	}

	/**
	 * Each time the screen comes back, the parent StarActivity shows its logo bar and hides its
	 * title bar.
	 */
	@Override
	public void onResume() {
		super.onResume();

		((StarActivity) getParent()).setLogoBarVisibility(View.VISIBLE);
		((StarActivity) getParent()).setTitleBarVisibility(View.GONE);

	}

	/**
	 * When Back Key of device pressed, show the parent's dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((StarActivity) getParent()).showDialog(0);
			// Returning true consumes the key, so the activity is not finished by the default back
			// handling.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	public void init() {

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;

		// Takes a tenth off the screen width with integer division, e.g. 480 px becomes 480 - 48 =
		// 432.
		width = width - (width / 10);

		// One shared LayoutParams gives each of the seven buttons an eighth of the reduced width,
		// e.g. 432 / 8 = 54 px.
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(width / 8,
				FrameLayout.LayoutParams.FILL_PARENT);

		ImageButton monButton = ((ImageButton) findViewById(R.id.mon));
		monButton.setLayoutParams(fl);

		ImageButton tueButton = ((ImageButton) findViewById(R.id.tue));
		tueButton.setLayoutParams(fl);

		ImageButton wedButton = ((ImageButton) findViewById(R.id.wed));
		wedButton.setLayoutParams(fl);

		ImageButton thuButton = ((ImageButton) findViewById(R.id.thu));
		thuButton.setLayoutParams(fl);

		ImageButton friButton = ((ImageButton) findViewById(R.id.fri));
		friButton.setLayoutParams(fl);

		ImageButton satButton = ((ImageButton) findViewById(R.id.sat));
		satButton.setLayoutParams(fl);

		ImageButton sunButton = ((ImageButton) findViewById(R.id.sun));
		sunButton.setLayoutParams(fl);

		if (xmlList != null) {
			ArrayList<String> dates = xmlList.getDatesOfWeek();
			// Labels are set only when the schedule holds exactly seven dates, read in
			// Monday-to-Sunday order to match the seven text views.
			if (dates.size() == 7) {
				((TextView) findViewById(R.id.monText)).setText(
						getFormattedDate(dates.get(0), "yyyy-MM-dd", "dd MMM"));
				((TextView) findViewById(R.id.tueText)).setText(
						getFormattedDate(dates.get(1), "yyyy-MM-dd", "dd MMM"));
				((TextView) findViewById(R.id.wedText)).setText(
						getFormattedDate(dates.get(2), "yyyy-MM-dd", "dd MMM"));
				((TextView) findViewById(R.id.thuText)).setText(
						getFormattedDate(dates.get(3), "yyyy-MM-dd", "dd MMM"));
				((TextView) findViewById(R.id.friText)).setText(
						getFormattedDate(dates.get(4), "yyyy-MM-dd", "dd MMM"));
				((TextView) findViewById(R.id.satText)).setText(
						getFormattedDate(dates.get(5), "yyyy-MM-dd", "dd MMM"));
				((TextView) findViewById(R.id.sunText)).setText(
						getFormattedDate(dates.get(6), "yyyy-MM-dd", "dd MMM"));
			}
		}

	}

	/**
	 * Parses the date with oldPattern through getDate, then re-formats it with pattern, in the
	 * Turkish locale when StarActivity provides one.
	 */
	private String getFormattedDate(String date, String oldPattern,
			String pattern) {
		SimpleDateFormat sf;

		if (StarActivity.turkishLocale == null) {
			sf = new SimpleDateFormat(pattern);
		} else {
			sf = new SimpleDateFormat(pattern, StarActivity.turkishLocale);
		}

		return sf.format(getDate(date, oldPattern));
	}

	/**
	 * Maps the tapped button's id to the matching Calendar constant; an unknown id leaves the day
	 * unchanged.
	 */
	public void onSelectedDayChanged(View imageButton) {

		int buttonID = imageButton.getId();

		switch (buttonID) {
		case R.id.mon:
			setDay(Calendar.MONDAY);
			break;
		case R.id.tue:
			setDay(Calendar.TUESDAY);
			break;
		case R.id.wed:
			setDay(Calendar.WEDNESDAY);
			break;
		case R.id.thu:
			setDay(Calendar.THURSDAY);
			break;
		case R.id.fri:
			setDay(Calendar.FRIDAY);
			break;
		case R.id.sat:
			setDay(Calendar.SATURDAY);
			break;
		case R.id.sun:
			setDay(Calendar.SUNDAY);
			break;

		default:
			break;
		}

	}

	public void onNextClick(View button) {

		// Wraps Saturday (7) to Sunday (1); otherwise steps forward, e.g. MONDAY (2) becomes
		// TUESDAY (3).
		if (currentDay == Calendar.SATURDAY) {
			setDay(Calendar.SUNDAY);
		} else {
			setDay(currentDay + 1);
		}

	}

	public void onPrevClick(View button) {

		// Wraps Sunday (1) back to Saturday (7); otherwise steps back by one.
		if (currentDay == Calendar.SUNDAY) {
			setDay(Calendar.SATURDAY);
		} else {
			setDay(currentDay - 1);
		}

	}

	public void setTextViewStyle(int id, FrameLayout.LayoutParams fl) {
		findViewById(id).setLayoutParams(fl);
	}

	public void setDay(int day) {
		// Stored before loading so onPostExecute can later show the day that was last asked for.
		currentDay = day;

		try {
			if (xmlList == null) { // if yayin akisi is not loaded yet, then load
									// it in the background; the day shows when it comes
				new ParseXml().execute(url);
			} else {
				// The schedule is looked up by the same Calendar day constant.
				ArrayList<Yayin> bugun = xmlList.getYayin(currentDay);

				tableRowAdapter = new YayinAdapter(R.layout.yayin_akisi, bugun);

				setListAdapter(tableRowAdapter);
			}

		} catch (Exception ex) {
			// Any failure while starting the load or filling the list is only logged, and the
			// button styling below still runs.
			Log.e(ex.toString(), ex.toString());
		}

		((ImageButton) findViewById(R.id.mon))
				.setImageResource(R.drawable.yayinakisi_pzrt);
		((ImageButton) findViewById(R.id.tue))
				.setImageResource(R.drawable.yayinakisi_sali);
		((ImageButton) findViewById(R.id.wed))
				.setImageResource(R.drawable.yayinakisi_cars);
		((ImageButton) findViewById(R.id.thu))
				.setImageResource(R.drawable.yayinakisi_persembe);
		((ImageButton) findViewById(R.id.fri))
				.setImageResource(R.drawable.yayinakisi_cuma);
		((ImageButton) findViewById(R.id.sat))
				.setImageResource(R.drawable.yayinakisi_cmt);
		((ImageButton) findViewById(R.id.sun))
				.setImageResource(R.drawable.yayinakisi_pazar);

		// Text veya radio button için ortalanmış halinin stil düzenleme
		// yöneticisi :)
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Unselected labels sit 30 dp below the top; the selected label gets 20 dp further down,
		// so it sits 10 dp higher.
		fl.setMargins(0, Utils.ConvertToPixel(30, scale), 0, 0);
		fl.gravity = Gravity.CENTER_HORIZONTAL;

		// Text veya Radio buttonun seçili halini stil düzenleme yöneticisi :)
		FrameLayout.LayoutParams flSelected = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		flSelected.setMargins(0, Utils.ConvertToPixel(20, scale), 0, 0);
		flSelected.gravity = Gravity.CENTER_HORIZONTAL;

		// Every label and button image is reset to unselected first, so the switch below marks
		// only the chosen day; a day outside 1 to 7 leaves none selected.
		setTextViewStyle(R.id.monText, fl);
		setTextViewStyle(R.id.tueText, fl);
		setTextViewStyle(R.id.wedText, fl);
		setTextViewStyle(R.id.thuText, fl);
		setTextViewStyle(R.id.friText, fl);
		setTextViewStyle(R.id.satText, fl);
		setTextViewStyle(R.id.sunText, fl);

		switch (day) {
		case Calendar.MONDAY:
			((ImageButton) findViewById(R.id.mon))
					.setImageResource(R.drawable.secili_pzrt);
			findViewById(R.id.monText).setLayoutParams(flSelected);
			break;
		case Calendar.TUESDAY:
			((ImageButton) findViewById(R.id.tue))
					.setImageResource(R.drawable.secili_sali);
			findViewById(R.id.tueText).setLayoutParams(flSelected);
			break;
		case Calendar.WEDNESDAY:
			((ImageButton) findViewById(R.id.wed))
					.setImageResource(R.drawable.secili_cars);
			findViewById(R.id.wedText).setLayoutParams(flSelected);
			break;
		case Calendar.THURSDAY:
			((ImageButton) findViewById(R.id.thu))
					.setImageResource(R.drawable.secili_pers);
			findViewById(R.id.thuText).setLayoutParams(flSelected);
			break;
		case Calendar.FRIDAY:
			((ImageButton) findViewById(R.id.fri))
					.setImageResource(R.drawable.secili_cuma);
			findViewById(R.id.friText).setLayoutParams(flSelected);
			break;
		case Calendar.SATURDAY:
			((ImageButton) findViewById(R.id.sat))
					.setImageResource(R.drawable.secili_cmt);
			findViewById(R.id.satText).setLayoutParams(flSelected);
			break;
		case Calendar.SUNDAY:
			((ImageButton) findViewById(R.id.sun))
					.setImageResource(R.drawable.secili_pazar);
			findViewById(R.id.sunText).setLayoutParams(flSelected);
			break;
		default:
			break;
		}

	}

	/**
	 * Runs on the background thread: it downloads the schedule over the URL and streams it through
	 * a SAX parser into YayinXmlHandler.
	 */
	private void setYayinAkisi(String url) {
		YayinXmlHandler xmlHandler = new YayinXmlHandler();
		try {
			URL url1 = new URL(url);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(xmlHandler);
			// never resolve external entities from the downloaded document
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			// The stream is closed in the finally block even when parsing throws.
			InputStream in = url1.openStream();
			try {
				xr.parse(new InputSource(in));
			} finally {
				in.close();
			}
			xmlList = xmlHandler.getYayinAkisi(); // only a schedule read whole

		} catch (ParserConfigurationException e) {
			// Failures are only printed, so xmlList keeps its previous value and onPostExecute
			// shows nothing new.
			System.out.println("1");
		} catch (SAXException e) {
			System.out.println("2");
		} catch (MalformedURLException e) {
			System.out.println("3");
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * doInBackground runs off the UI thread, and onPostExecute runs on the UI thread, so all view
	 * updates happen there after the parse.
	 */
	private class ParseXml extends AsyncTask<String, Void, Void> {
		protected Void doInBackground(String... url) {
			setYayinAkisi(url[0]);
			return null;
		}

		protected void onPostExecute(Void result) {
			// setDay runs before init, so the list and selection are set before the date labels
			// are written.
			if (xmlList != null) {
				setDay(currentDay);
				init();
			}
		}
	}

	private Date getDate(String date, String format) {

		// Returns null when the text does not match the format, since ParseException is caught
		// here.
		Date d = null;
		SimpleDateFormat curFormater = new SimpleDateFormat(format,
				StarActivity.turkishLocale);
		try {
			d = curFormater.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return d;
	}

	public void addToCalendar(View button) {

		ImageButton b = (ImageButton) button;
		// The button's tag holds the Yayin for its list row.
		Yayin y = (Yayin) b.getTag();

		// Joins the listing's date and time with a space to match the "yyyy-MM-dd HH:mm" pattern
		// below.
		String date = y.getDate() + " " + y.getTime();
		Calendar cal = Calendar.getInstance();
		cal.setTime(getDate(date, "yyyy-MM-dd HH:mm"));

		// Add event to calendar
		Uri EVENTS_URI = Uri.parse(getCalendarUriBase(this) + "events");
		ContentResolver cr = getContentResolver();
		ContentValues values = new ContentValues();
		// The event is written to calendar_id 1 with only a start time, marked as having an alarm.
		values.put("calendar_id", 1);
		values.put("title", y.getName());
		values.put("allDay", 0);

		values.put("dtstart", cal.getTimeInMillis());
		values.put("description", y.getName());
		values.put("visibility", 0);
		values.put("hasAlarm", 1);

		// The provider returns the new event's URI, whose last path segment is the event id that
		// the reminder row links to.
		Uri event = cr.insert(EVENTS_URI, values);

		// set reminder
		Uri REMINDER_URI = Uri.parse(getCalendarUriBase(this) + "reminders");
		ContentValues remValues = new ContentValues();
		remValues.put("event_id", Long.parseLong(event.getLastPathSegment()));
		remValues.put("method", 1);
		// Asks for a reminder 10 minutes before dtstart.
		remValues.put("minutes", 10);
		cr.insert(REMINDER_URI, remValues);

		Toast msg = Toast.makeText(this,
				y.getName() + " takvime eklendi.", Toast.LENGTH_SHORT);
		// Centers the toast and halves its default offsets.
		msg.setGravity(Gravity.CENTER, msg.getXOffset() / 2,
				msg.getYOffset() / 2);
		msg.show();

	}

	/* Function to get Calendar Content Provider Uri */
	private String getCalendarUriBase(Activity act) {
		String calendarUriBase = null;
		Uri calendars = Uri.parse("content://calendar/calendars");
		Cursor managedCursor = null;
		try {
			// Query exceptions are swallowed, so a failing authority just counts as absent and the
			// next one is tried.
			managedCursor = act.managedQuery(calendars, null, null, null, null);
		} catch (Exception e) {
		}
		if (managedCursor != null) {
			calendarUriBase = "content://calendar/";
		} else {
			calendars = Uri.parse("content://com.android.calendar/calendars");
			try {
				managedCursor = act.managedQuery(calendars, null, null, null,
						null);
			} catch (Exception e) {
			}
			if (managedCursor != null) {
				calendarUriBase = "content://com.android.calendar/";
			}
		}
		return calendarUriBase;
	}

}
