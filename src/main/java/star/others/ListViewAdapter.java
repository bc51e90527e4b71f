/*
 * Feeds a list of items, each row showing a date, a title, a description and a GalleryView
 * preview. It uses the same screen-width column rule, the same 50-row cap and the same ViewHolder
 * reuse through the view tag as the grid adapter. Only the gallery is sized from the column width;
 * the row itself keeps its inflated layout. The play button opens the row's video in FullScreen
 * instead of playing it inline.
 */
package star.others;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import star.core.Utils;
import star.fragman.GalleryView;
import star.view.FullScreen;
import star.view.R;

public class ListViewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<Others> rows;
    private int imageWidth;
    private final int limit = 50;

    public ListViewAdapter(Context c, List<Others> liste) {

        rows = liste;
        mContext = c;
        mInflater = LayoutInflater.from(mContext);

        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        int widthImage = metrics.widthPixels;

        // Widths above 1000, 750 and 500 px give 7, 5 and 4 columns, and smaller screens give 3;
        // the result is truncated to an int pixel width.
        double colcount = 3.0;
        if (metrics.widthPixels > 1000) {

            colcount = 7.0;
        } else if (metrics.widthPixels > 750) {

            colcount = 5.0;
        } else if (metrics.widthPixels > 500) {

            colcount = 4.0;
        }

        widthImage /= colcount;
        imageWidth = widthImage;
        limitList();
    }

    private void limitList() {
        // Keeps the first 50 rows. Lists of 50 or more become a private copy, so clearItems then
        // no longer affects the caller's list.
        if (rows != null && rows.size() >= limit) {
        List<Others> shortList = new ArrayList<Others>();
        for (int i = 0; i < limit; i++) {
            shortList.add(rows.get(i));
        }
        rows = shortList;
        }
    }

    public int getCount() {

        return rows != null ? rows.size() : 0;
    }

    public Object getItem(int position) {

        return rows != null ? rows.get(position) : null;
    }

    public long getItemId(int position) {

        return position;
    }

    public void clearItems() {

        rows.clear();
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        final Others row = rows.get(position);
        // One twelfth of the column width, for example 154 px gives 12 and a 120 x 72 gallery.
        int padding = imageWidth / 12;

        if (convertView == null) {

            // With a null parent, the layout parameters of the XML root are not applied, and the
            // row is not given an explicit size here.
            convertView = mInflater.inflate(R.layout.lv_item, null);

            convertView.setPadding(padding, padding, padding, padding);
            holder.date = (TextView) convertView.findViewById(R.id.editText1);
            holder.title = (TextView) convertView.findViewById(R.id.editText2);
            holder.description = (TextView) convertView
                    .findViewById(R.id.editText3);

            holder.gallery = (GalleryView) convertView
                    .findViewById(R.id.galleryView1);
            holder.gallery.setBackgroundResource(android.R.color.transparent);
            holder.gallery.setLayoutParams(new LinearLayout.LayoutParams(
                    padding * 10, padding * 6));

            holder.gallery.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.date.setText(Html.fromHtml(row.getEklemeTarihi()));
        holder.title.setText(Html.fromHtml(row.getBaslik()));
        holder.description.setText(Html.fromHtml(row.getAciklama()));
        holder.gallery.setImagePath(row.getResimYolu());
        holder.gallery.setVideoPath(row.getVideoYolu());

        // Runs on every bind, building a new controller for the video path just set.
        holder.gallery.setEckWidth(150, 15);
        holder.gallery.setPlayButtonResource(R.drawable.play_mini, position);
        // Overrides the gallery's inline play; FLAG_ACTIVITY_NEW_TASK allows starting FullScreen
        // from a non-Activity context.
        holder.gallery.setImageButtonOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(mContext, FullScreen.class);
                intent.putExtra("path", row.getVideoYolu());
                mContext.startActivity(intent);
            }
        });

        ImageView imageView = holder.gallery.getImageView();
        String imagePath = row.getResimYolu();
        // The image is requested on each bind because the row view may be reused from another
        // position.
        Utils.download(imagePath, imageView);
        return convertView;
    }

    static class ViewHolder {

        TextView date;
        TextView title;
        TextView description;
        GalleryView gallery;
    }
}
