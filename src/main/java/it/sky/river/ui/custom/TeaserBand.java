package it.sky.river.ui.custom;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.sky.river.RiverApplication;

public class TeaserBand extends LinearLayout implements CustomViewGroup {

    private TextView mTitleText;
    private Teaser mFirstPromo;
    private Teaser mSecondPromo;

    public TeaserBand() {
        super(RiverApplication.getInstance());
        init(RiverApplication.getInstance());
        addComponentsOnConstrunct(RiverApplication.getInstance());
    }

    @Override
    public void init(Context context) {
        setOrientation(VERTICAL);
        mTitleText = new TextView(context);
        mFirstPromo = new Teaser(context);
        mSecondPromo = new Teaser(context);
    }

    @Override
    public void addComponentsOnConstrunct(Context context) {
        addView(mTitleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout promos = new LinearLayout(context);
        promos.setOrientation(HORIZONTAL);
        promos.addView(mFirstPromo, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        promos.addView(mSecondPromo, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(promos, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void customOpSetTitle(String title) {
        mTitleText.setText(title);
    }

    public Teaser customOpGetMarketingPromo(int position) {
        return position == 1 ? mFirstPromo : mSecondPromo;
    }
}
