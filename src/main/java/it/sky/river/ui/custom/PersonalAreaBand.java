/*
 * Lays out a band of three personal-area tiles in a RelativeLayout: the favorite tile is centered,
 * and the started and TG24 tiles sit to its left and right. Every constructor runs init first,
 * which builds the three children and their layout params, and then addComponentsOnConstrunct,
 * which adds them. Reversing that order would add null children. The children and their dimensions
 * all come from the RiverApplication instance, not from the context passed in, and the three
 * getters hand the children to callers.
 */
package it.sky.river.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.keys.Logger2;

import it.sky.river.R;
import it.sky.river.RiverApplication;

public class PersonalAreaBand extends RelativeLayout implements CustomViewGroup {

    /**
     * Each id is taken from Logger2.newId() once, when the class is loaded; the LEFT_OF, RIGHT_OF
     * and ALIGN_BASELINE rules below use P_MYSKY_FAVORITE to place the side tiles.
     */
    public static final int P_MYSKY_STARTED = Logger2.newId();
    public static final int P_MYSKY_FAVORITE = Logger2.newId();
    public static final int P_MYSKY_TG24 = Logger2.newId();
    protected PersonalMySkyStarted mPersonalMySkyStarted;
    protected PersonalMySkyFavorite mPersonalMySkyFavorite;
    protected PersonalSkyTG24 mPersonalSkyTG24;

    public PersonalAreaBand(Context context) {
        super(context);
        init(RiverApplication.getInstance());
        addComponentsOnConstrunct(RiverApplication.getInstance());
    }

    public PersonalAreaBand(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(RiverApplication.getInstance());
        addComponentsOnConstrunct(RiverApplication.getInstance());
    }

    public PersonalAreaBand(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(RiverApplication.getInstance());
        addComponentsOnConstrunct(RiverApplication.getInstance());
    }

    @Override
    public void addComponentsOnConstrunct(Context context) {
        // RelativeLayout resolves its rules by id, whatever order the children are added in; the
        // add order only decides which child is drawn on top.
        addView(mPersonalMySkyFavorite);
        addView(mPersonalMySkyStarted);
        addView(mPersonalSkyTG24);

    }

    public PersonalMySkyFavorite customOpgetFavoritePersonalMySkyStarted() {
        return mPersonalMySkyFavorite;
    }

    public PersonalSkyTG24 customOpgetSkyTG24PersonalMySkyStarted() {
        return mPersonalSkyTG24;
    }

    public PersonalMySkyStarted customOpgetStartedPersonalMySkyStarted() {
        return mPersonalMySkyStarted;
    }

    @Override
    public void init(Context context) {
        // mi preparo a mettere i gruppi come voluto

        setBackgroundResource(R.color.background_now_tv);

        mPersonalMySkyFavorite = new PersonalMySkyFavorite(RiverApplication.getInstance());
        mPersonalMySkyFavorite.setId(P_MYSKY_FAVORITE);
        RelativeLayout.LayoutParams mLayoutParamsFavorite = new LayoutParams(
                Logger2.getDimenPixels(RiverApplication.getInstance(),R.dimen.personal_mysky_favorite_width),
                Logger2.getDimenPixels(RiverApplication.getInstance(),R.dimen.personal_mysky_favorite_height));
        // The favorite tile is the anchor: it is centered in the band, and the other two tiles are
        // positioned relative to its id.
        mLayoutParamsFavorite.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mPersonalMySkyFavorite.setLayoutParams(mLayoutParamsFavorite);

        mPersonalMySkyStarted = new PersonalMySkyStarted(RiverApplication.getInstance());
        mPersonalMySkyStarted.setId(P_MYSKY_STARTED);
        RelativeLayout.LayoutParams mLayoutParamsStarted = new LayoutParams(
                Logger2.getDimenPixels(RiverApplication.getInstance(),R.dimen.personal_mysky_started_width),
                Logger2.getDimenPixels(RiverApplication.getInstance(),R.dimen.personal_mysky_started_height));
        // rightMargin keeps a gap of personal_area_band_item_margin_intra between the started tile
        // and the favorite tile to its right.
        mLayoutParamsStarted.rightMargin = Logger2.getDimenPixels(RiverApplication.getInstance(),R.dimen.personal_area_band_item_margin_intra);
        mLayoutParamsStarted.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mLayoutParamsStarted.addRule(RelativeLayout.LEFT_OF,P_MYSKY_FAVORITE);
        mLayoutParamsStarted.addRule(RelativeLayout.ALIGN_BASELINE,P_MYSKY_FAVORITE);
        mPersonalMySkyStarted.setLayoutParams(mLayoutParamsStarted);

        mPersonalSkyTG24 = new PersonalSkyTG24(RiverApplication.getInstance());
        mPersonalSkyTG24.setId(P_MYSKY_TG24);
        // TG24 reuses the started tile's width and height dimensions, so both side tiles are the
        // same size.
        RelativeLayout.LayoutParams mLayoutParamsSkyTG24 = new LayoutParams(
                Logger2.getDimenPixels(RiverApplication.getInstance(),R.dimen.personal_mysky_started_width),
                Logger2.getDimenPixels(RiverApplication.getInstance(),R.dimen.personal_mysky_started_height));
        // Mirrors the started tile: leftMargin gives the same gap on the favorite tile's right
        // side.
        mLayoutParamsSkyTG24.leftMargin = Logger2.getDimenPixels(RiverApplication.getInstance(),R.dimen.personal_area_band_item_margin_intra);
        mLayoutParamsSkyTG24.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mLayoutParamsSkyTG24.addRule(RelativeLayout.RIGHT_OF,P_MYSKY_FAVORITE);
        mLayoutParamsSkyTG24.addRule(RelativeLayout.ALIGN_BASELINE,P_MYSKY_FAVORITE);
        mPersonalSkyTG24.setLayoutParams(mLayoutParamsSkyTG24); // setting params



    }
}
