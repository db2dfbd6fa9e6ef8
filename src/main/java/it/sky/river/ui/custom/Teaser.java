package it.sky.river.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Teaser extends LinearLayout implements CustomViewGroup {

    protected AsyncImageView mImage;
    protected TextView mDescriptionText;

    public Teaser(Context context) {
        super(context);
        init(context);
        addComponentsOnConstrunct(context);
    }

    public Teaser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        addComponentsOnConstrunct(context);
    }

    @Override
    public void init(Context context) {
        setOrientation(VERTICAL);
        mImage = new AsyncImageView(context);
        mDescriptionText = new TextView(context);
    }

    @Override
    public void addComponentsOnConstrunct(Context context) {
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mDescriptionText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void customOpStartLoading(String url, int loadingKey) {
        mImage.customOpSetLoadingBackground(url, loadingKey);
    }

    public void customOpSetDescription(String description) {
        mDescriptionText.setText(description);
    }
}
