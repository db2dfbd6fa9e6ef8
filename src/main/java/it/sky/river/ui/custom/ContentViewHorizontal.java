package it.sky.river.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import it.sky.river.ui.OnVisibilityChangeListener;
import it.sky.river.ui.controller.SociableView;

public class ContentViewHorizontal extends AbstractHorizontalContent implements SociableView {

    private final String mBackgroundColor;
    private final String mCategoryName;
    private FrameLayout mPosterFrame;
    private HighlightAsyncImageView mPoster;
    private ImageView mPlayableView;
    private ImageView mFavoriteTile;
    private ProgressBar mProgress;
    private View mSocialActionBar;
    private OnVisibilityChangeListener mFavoriteTileVisibilityListener;
    private boolean mOpenSocialActivity;

    public ContentViewHorizontal(Context context, String backgroundColor, String categoryName) {
        super(context);
        mBackgroundColor = backgroundColor;
        mCategoryName = categoryName;
        init(context);
        addComponentsOnConstrunct(context);
    }

    @Override
    public void init(Context context) {
        setOrientation(VERTICAL);
        if (!TextUtils.isEmpty(mBackgroundColor)) {
            setBackgroundColor(Color.parseColor(mBackgroundColor));
        }
        mPosterFrame = new FrameLayout(context);
        mPoster = new HighlightAsyncImageView(context);
        mPlayableView = new ImageView(context);
        mPlayableView.setImageResource(android.R.drawable.ic_media_play);
        mPlayableView.setVisibility(View.GONE);
        mFavoriteTile = new ImageView(context);
        mFavoriteTile.setImageResource(android.R.drawable.btn_star_big_on);
        mFavoriteTile.setVisibility(View.GONE);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgress.setMax(100);
        mProgress.setVisibility(View.GONE);
        mSocialActionBar = new FrameLayout(context);
        mSocialActionBar.setVisibility(View.GONE);
        if (mCategoryName != null) {
            setContentDescription(mCategoryName);
        }
    }

    @Override
    public void addComponentsOnConstrunct(Context context) {
        mPosterFrame.addView(mPoster, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPosterFrame.addView(mPlayableView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mPosterFrame.addView(mFavoriteTile, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        addView(mPosterFrame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mProgress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mSocialActionBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void customOpOnPurchasedStatusChanged(Context context, boolean status) {
        customOpSetPlayableViewVisible(status);
    }

    public void customOpSetLoadingBackground(String url, int loadingKey, final BaseAdapter adapter) {
        mPoster.setLoadCompleteListener(adapter == null ? null : new AsyncImageView.LoadCompleteListener() {
            @Override
            public void onLoadComplete() {
                adapter.notifyDataSetChanged();
            }
        });
        mPoster.customOpSetLoadingBackground(url, loadingKey);
    }

    public void customOpSetPlayableViewVisible(boolean isVisible) {
        mPlayableView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void customOpSetProgressPerc(float percentage) {
        mProgress.setProgress((int) Math.max(0F, Math.min(100F, percentage)));
    }

    public void customOpShowProgress(int percentage) {
        customOpSetProgressPerc(percentage);
        mProgress.setVisibility(View.VISIBLE);
    }

    public void customOpHideProgress() {
        mProgress.setVisibility(View.GONE);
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
