package it.sky.river.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PersonalMySkyFavorite extends LinearLayout implements CustomViewGroup {

    protected TextView mCountText;
    protected TextView mDescriptionText;
    protected LinearLayout mContentContainer;
    protected int mCount;

    public PersonalMySkyFavorite(Context context) {
        super(context);
        init(context);
        addComponentsOnConstrunct(context);
    }

    public PersonalMySkyFavorite(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        addComponentsOnConstrunct(context);
    }

    @Override
    public void init(Context context) {
        setOrientation(VERTICAL);
        mCountText = new TextView(context);
        mDescriptionText = new TextView(context);
        mContentContainer = new LinearLayout(context);
        mContentContainer.setOrientation(HORIZONTAL);
        mContentContainer.setVisibility(View.GONE);
    }

    @Override
    public void addComponentsOnConstrunct(Context context) {
        addView(mCountText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mDescriptionText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mContentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void customOpSetFavoriteContentVisible(boolean isVisible) {
        mContentContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void customOpAddCount(int count) {
        mCount += count;
        mCountText.setText(String.valueOf(mCount));
    }

    public void customOpSetDescription(String description) {
        mDescriptionText.setText(description);
    }

    public ContentViewHorizontal customOpAddContentView() {
        ContentViewHorizontal contentView = new ContentViewHorizontal(getContext(), null, null);
        mContentContainer.addView(contentView, 0, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return contentView;
    }

    public int customOpRemoveTopContentView() {
        if (mContentContainer.getChildCount() > 0) {
            mContentContainer.removeViewAt(0);
            customOpAddCount(-1);
        }
        return mContentContainer.getChildCount();
    }
}
