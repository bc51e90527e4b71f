/*
 * Stand-in under Robolectric: an empty shadow of TabHost.TabSpec, so that the real one runs.
 */
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
