package it.sky.river.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PersonalSkyTG24 extends LinearLayout implements CustomViewGroup {

    private AsyncImageView mLogoProvider;
    private AsyncImageView mImage;

    public PersonalSkyTG24(Context context) {
        super(context);
        init(context);
        addComponentsOnConstrunct(context);
    }

    public PersonalSkyTG24(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        addComponentsOnConstrunct(context);
    }

    @Override
    public void init(Context context) {
        setOrientation(VERTICAL);
        mLogoProvider = new AsyncImageView(context);
        mImage = new AsyncImageView(context);
    }

    @Override
    public void addComponentsOnConstrunct(Context context) {
        addView(mLogoProvider, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void customOpSetLoadingLogoProvider(String url) {
        mLogoProvider.customOpSetLoadingBackground(url);
    }

    public void customOpSetLoadingImage(String url) {
        mImage.customOpSetLoadingBackground(url);
    }
}
