/*
 * Stand-in under Robolectric: an empty shadow of ActivityGroup, so that the real one, with
 * its LocalActivityManager and current activity, runs.
 */
package host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

@Implements(ActivityGroup.class)
public class RealActivityGroup extends ParentActivity {
}
