package it.sky.river.ui.sky;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SkyFontTextView extends TextView {

    public SkyFontTextView(Context context) {
        super(context);
    }

    public SkyFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTypeface(String fontName) {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontName));
    }
}
