/*
 * Feeds a list of Yayin entries to an Android list view, with one row per entry showing its time
 * and name. Each row view is reused when the list offers one and is inflated from a layout
 * otherwise.
 */
package star.yayin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import star.view.R;

public class YayinAdapter extends BaseAdapter {
    /**
     * The caller's list is kept as given, so its size and order decide the rows shown.
     */
    private final List<Yayin> rows;

    public YayinAdapter(final int itemResId, final List<Yayin> items) {
        rows = items;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(final int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids follow position rather than the entry.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        Yayin row = rows.get(position);
        View holder = convertView;

        // A recycled view already holds the layout, so inflation runs only for new rows.
        if (holder == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = inflater.inflate(R.layout.haftalikyayin, null);
        }

        TextView textViewTime = (TextView) holder.findViewById(R.id.editText1);
        textViewTime.setText(row.getTime());
        TextView textViewName = (TextView) holder.findViewById(R.id.editText2);
        textViewName.setText(row.getName());

        ImageButton iconButton = (ImageButton) holder.findViewById(R.id.icon);
        // The tag lets anything holding the button reach its entry.
        iconButton.setTag(row);

        return holder;
    }
}
