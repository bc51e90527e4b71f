/*
 * Stand-in for the device's calendar (content://com.android.calendar), which is not rebuilt:
 * it has one calendar and keeps the events and reminders inserted into it, each with its
 * own _id, for as long as the run lasts.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

public class CalendarProvider extends ContentProvider {
	public static final String AUTHORITY = "com.android.calendar";

	private final Map<String, List<ContentValues>> tables = new LinkedHashMap<String, List<ContentValues>>();

	public static CalendarProvider install() {
		return Robolectric.setupContentProvider(CalendarProvider.class, AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		ContentValues calendar = new ContentValues();
		calendar.put("name", "Takvim");
		insert(Uri.parse("content://" + AUTHORITY + "/calendars"), calendar);
		return true;
	}

	private List<ContentValues> table(Uri uri) {
		String name = uri.getPathSegments().get(0);
		if (!tables.containsKey(name)) {
			tables.put(name, new ArrayList<ContentValues>());
		}
		return tables.get(name);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		List<ContentValues> rows = table(uri);
		ContentValues row = new ContentValues(values);
		row.put("_id", rows.size() + 1);
		rows.add(row);
		return ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/" + uri.getPathSegments().get(0)),
				rows.size());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<ContentValues> rows = table(uri);
		List<String> columns = new ArrayList<String>();
		for (ContentValues row : rows) {
			for (String key : row.keySet()) {
				if (!columns.contains(key)) {
					columns.add(key);
				}
			}
		}
		if (columns.isEmpty()) {
			columns.add("_id");
		}
		MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
		for (ContentValues row : rows) {
			Object[] values = new Object[columns.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = row.get(columns.get(i));
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Removes nothing and always returns 0, unlike the real provider, which deletes matching
		// rows and returns their count.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
