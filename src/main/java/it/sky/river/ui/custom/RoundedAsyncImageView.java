package it.sky.river.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class RoundedAsyncImageView extends AsyncImageView {

    private static final DisplayImageOptions ROUNDED = new DisplayImageOptions.Builder()
            .displayer(new CircleBitmapDisplayer())
            .build();

    public RoundedAsyncImageView(Context context) {
        super(context);
    }

    public RoundedAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DisplayImageOptions getDisplayOptions() {
        return ROUNDED;
    }
}
