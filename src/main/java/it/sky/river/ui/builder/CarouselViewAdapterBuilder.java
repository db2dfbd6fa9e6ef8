package it.sky.river.ui.builder;

import android.content.Context;
import android.view.View;

import it.sky.river.ui.custom.RecommendedPoster;

public class CarouselViewAdapterBuilder {

    public enum Section {
        CAROUSEL, POSTER_GALLERY
    }

    private final Section mSection;
    private final String mFirstText;
    private final String mSecondText;

    public CarouselViewAdapterBuilder(Section section, String firstText, String secondText) {
        mSection = section;
        mFirstText = firstText;
        mSecondText = secondText;
    }

    public RecommendedPoster getViewByType(Context context, Object item) {
        return new RecommendedPoster(context);
    }

    public void fillViewByType(Context context, View view, Object item) {
        RecommendedPoster poster = (RecommendedPoster) view;
        poster.customOpInitDbItem(item);
        if (mSection == Section.CAROUSEL) {
            poster.setCategoryColor(mFirstText);
        }
        poster.setContentDescription(mSecondText);
    }
}
