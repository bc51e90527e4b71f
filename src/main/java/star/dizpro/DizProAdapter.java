/*
 * Supplies list cells for a list of Dizpro rows, with cell sizes taken from the screen width. The
 * constructor picks one image width once, and getView splits it into twelfths to lay out a padded
 * cell holding a title, a description and an image. Child views are cached in a ViewHolder kept as
 * the view's tag. The adapter holds the caller's own list reference, so clearItems empties that
 * same list and does not call notifyDataSetChanged.
 */
package star.dizpro;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import star.core.Utils;
import star.view.R;

public class DizProAdapter extends BaseAdapter {

	private int imageWidth;
	private final List<Dizpro> rows;

	public static class ViewHolder {
		TextView title;
		ImageView imageView;
		public String productID;
		public String videoProductID;
		TextView description;
	}

	public DizProAdapter(Context c, List<Dizpro> items) {
		rows = items;
		double div = 0;
		DisplayMetrics dm = c.getResources().getDisplayMetrics();

		int screenWidth = dm.widthPixels;

		// Wider screens use a larger divisor: 1080 px takes 7, giving an image width of 154 px,
		// while 600 px takes 4, giving 150 px.
		if (dm.widthPixels > 1000)
			div = 7;
		else if (dm.widthPixels > 750)
			div = 5;
		else if (dm.widthPixels > 500)
			div = 4;
		else
			div = 3;

		imageWidth = (int) (screenWidth / div);
	}

	@Override
	public int getCount() {
		return rows != null ? rows.size() : 0;
	}


	@Override
	public Object getItem(int position) {
		return rows != null ? rows.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when rows before it are added or
		// removed.
		return position;
	}

	public void clearItems() {
		if (rows != null) {
			rows.clear();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = new ViewHolder();

		Dizpro row = rows.get(position);

		// With imageWidth 154, integer division gives a unit of 12, so the cell is 144 by 132 with
		// 12 px padding, the title and description are each 120 by 18, and the image is 120 by 72.
		int unit = imageWidth / 12;

		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflate the row view from the dizpro_item layout
			convertView = inflater.inflate(R.layout.dizpro_item, parent, false);
			convertView.setLayoutParams(new AbsListView.LayoutParams(unit * 12, unit * 11));
			convertView.setPadding(unit, unit, unit, unit);

			viewHolder.title = (TextView) convertView.findViewById(R.id.editText1);
			LinearLayout.LayoutParams rparams2 = new LinearLayout.LayoutParams(unit * 10, unit * 3 / 2);
			viewHolder.title.setLayoutParams(rparams2);

			viewHolder.description = (TextView) convertView.findViewById(R.id.editText2);
			rparams2 = new LinearLayout.LayoutParams(unit * 10, unit * 3 / 2);
			viewHolder.description.setLayoutParams(rparams2);

			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			rparams2 = new LinearLayout.LayoutParams(unit * 10, unit * 6);
			viewHolder.imageView.setLayoutParams(rparams2);
			viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// Caching the holder lets recycled views skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		// Binding runs for fresh and recycled views alike, overwriting the text and ids left from
		// an earlier row.
		viewHolder.title.setText(row.getBaslik());
		viewHolder.description.setText(row.getYayin());
		viewHolder.productID = row.getProductID();
		viewHolder.videoProductID = row.getVideoProductID();
		Utils.download(row.getResimYolu(), viewHolder.imageView);

		return convertView;
	}

}
