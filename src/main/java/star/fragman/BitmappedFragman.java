/*
 * Extends Fragman with a cached Bitmap; getBitmap returns null until setBitmap has run.
 */
package star.fragman;

import android.graphics.Bitmap;

import star.core.Utils;

public class BitmappedFragman extends Fragman {
    private Bitmap bitmap;

    public BitmappedFragman(String fimagePath, String fname,
            String ftitle, String fvideoPath) {

        setImagePath(fimagePath);
        setName(fname);
        setTitle(ftitle);
        setVideoPath(fvideoPath);
    }

    /**
     * Reads from the current image path, so after setImagePath the cached bitmap is stale until
     * this runs again.
     */
    public void setBitmap() {
        bitmap = Utils.getBitmap(getImagePath());
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
