/*
 * Part of the launcher: reads what a screen shows, as a person would see it: the visible
 * texts, in order, and each visible image with the url it was loaded from, where the
 * channel service's stand-in served it.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Screen {

	/** One line a visible text ("text: ...") or image ("image: <url>"). */
	public static List<String> read(View root, ChannelService service) {
		List<String> lines = new ArrayList<String>();
		walk(root, service, lines);
		return lines;
	}

	private static void walk(View view, ChannelService service, List<String> lines) {
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				lines.add("text: " + text.toString().trim());
			}
		} else if (view instanceof ImageView) {
			String url = sourceOf(((ImageView) view).getDrawable(), service);
			if (url != null) {
				lines.add("image: " + url);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				walk(group.getChildAt(i), service, lines);
			}
		}
	}

	private static String sourceOf(Drawable drawable, ChannelService service) {
		if (!(drawable instanceof BitmapDrawable) || service == null) {
			return null;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap == null || bitmap.getHeight() != ChannelService.PLACEHOLDER_HEIGHT ? null : service.imageUrl(bitmap.getWidth());
	}
}
