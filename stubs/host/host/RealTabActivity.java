/*
 * Stand-in under Robolectric: an empty shadow of TabActivity, so that the real one, with its
 * LocalActivityManager, runs.
 */
package host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

@Implements(TabActivity.class)
public class RealTabActivity extends RealActivityGroup {
}
