package it.sky.river.ui.sky;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class SkyFontEditText extends EditText {

    public SkyFontEditText(Context context, String fontName) {
        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(), fontName));
    }

    public SkyFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
