package it.sky.river.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

public class HighlightAsyncImageView extends AsyncImageView {

    private static final int HIGHLIGHT_COLOR = Color.argb(0x60, 0xff, 0xff, 0xff);

    public HighlightAsyncImageView(Context context) {
        super(context);
    }

    public HighlightAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mIvImage == null) {
            return;
        }
        if (isPressed() || isSelected()) {
            mIvImage.setColorFilter(HIGHLIGHT_COLOR, PorterDuff.Mode.SRC_ATOP);
        } else {
            mIvImage.clearColorFilter();
        }
    }
}
