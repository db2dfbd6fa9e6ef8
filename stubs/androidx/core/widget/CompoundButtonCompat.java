// Stand-in for androidx.core's CompoundButtonCompat (not served here), with the member flexbox calls, answered by the platform.
package androidx.core.widget;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

public class CompoundButtonCompat {

    public static Drawable getButtonDrawable(CompoundButton button) {
        return button.getButtonDrawable();
    }
}
