/*
 * Stand-in for the device's tab host under Robolectric: an empty shadow, so that the
 * real TabHost runs and starts each tab's activity, as on a device.
 */
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
