package it.sky.river.ui.custom;

import android.content.Context;

public class RecommendedPoster extends ContentView {

    public static final int IV_POSTER_ID = generateViewId();

    public RecommendedPoster(Context context) {
        super(context);
        mPoster.setId(IV_POSTER_ID);
    }

    public void setRootCategoryColor(String rootCategoryColor) {
        setCategoryColor(rootCategoryColor);
    }
}
