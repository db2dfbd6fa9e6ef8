package it.sky.river.ui.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import it.sky.river.ui.OnVisibilityChangeListener;
import it.sky.river.ui.controller.SociableView;

public class ContentView extends AbstractHorizontalContent implements SociableView {

    protected FrameLayout mPosterFrame;
    protected HighlightAsyncImageView mPoster;
    protected ImageView mFavoriteTile;
    protected ProgressBar mProgress;
    protected View mSocialActionBar;
    private OnVisibilityChangeListener mFavoriteTileVisibilityListener;
    private boolean mOpenSocialActivity;

    public ContentView(Context context) {
        super(context);
        init(context);
        addComponentsOnConstrunct(context);
    }

    @Override
    public void init(Context context) {
        setOrientation(VERTICAL);
        mPosterFrame = new FrameLayout(context);
        mPoster = new HighlightAsyncImageView(context);
        mFavoriteTile = new ImageView(context);
        mFavoriteTile.setImageResource(android.R.drawable.btn_star_big_on);
        mFavoriteTile.setVisibility(View.GONE);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgress.setMax(100);
        mSocialActionBar = new FrameLayout(context);
        mSocialActionBar.setVisibility(View.GONE);
    }

    @Override
    public void addComponentsOnConstrunct(Context context) {
        mPosterFrame.addView(mPoster, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPosterFrame.addView(mFavoriteTile, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        addView(mPosterFrame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mProgress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mSocialActionBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void customOpOnPurchasedStatusChanged(Context context, boolean status) {
    }

    public void customOpInitDbItem(Object item) {
        setTag(item);
    }

    public void customOpSetShowPlaceholder() {
        mPoster.customOpSetPlaceholder(android.R.drawable.ic_menu_gallery);
    }

    public void customOpSetLoadingBackground(String url) {
        mPoster.customOpSetLoadingBackground(url);
    }

    public void customOpSetProgressColor(int color) {
        mProgress.setProgressTintList(ColorStateList.valueOf(color));
    }

    public void customOpSetProgressLineColor(int color) {
        mProgress.setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void customOpSetProgressPerc(float percentage) {
        mProgress.setProgress((int) Math.max(0F, Math.min(100F, percentage)));
    }

    public void setCategoryColor(String categoryColor) {
        if (!TextUtils.isEmpty(categoryColor)) {
            mSocialActionBar.setBackgroundColor(Color.parseColor(categoryColor));
        }
    }

    @Override
    public boolean customOpIsFavoriteTileVisible() {
        return mFavoriteTile.getVisibility() == View.VISIBLE;
    }

    @Override
    public void customOpSetFavoriteTileVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        mFavoriteTile.setVisibility(visibility);
        if (mFavoriteTileVisibilityListener != null) {
            mFavoriteTileVisibilityListener.onVisibilityChanged(visibility);
        }
    }

    @Override
    public void customOpSetFavoriteTileClickListener(View.OnClickListener listener) {
        mFavoriteTile.setOnClickListener(listener);
    }

    @Override
    public void customOpSetFavoriteTileVisibilityChangedListener(OnVisibilityChangeListener listener) {
        mFavoriteTileVisibilityListener = listener;
    }

    @Override
    public View customOpGetPosterView() {
        return mPoster;
    }

    @Override
    public View customOpGetSocialActionBar() {
        return mSocialActionBar;
    }

    @Override
    public void setCustomClick(boolean isOpenSocialActivity) {
        mOpenSocialActivity = isOpenSocialActivity;
    }
}
