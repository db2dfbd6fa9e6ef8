// Stand-in for androidx.core's ViewCompat (not served here), with the member FlexboxLayout calls, answered by the platform.
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}
