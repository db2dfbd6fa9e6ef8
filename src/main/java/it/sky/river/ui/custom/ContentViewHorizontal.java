package it.sky.river.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ContentViewHorizontal extends ContentView {

    private ImageView mPlayableView;

    public ContentViewHorizontal(Context context, String backgroundColor, String categoryName) {
        super(context);
        if (!TextUtils.isEmpty(backgroundColor)) {
            setBackgroundColor(Color.parseColor(backgroundColor));
        }
        if (categoryName != null) {
            setContentDescription(categoryName);
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mPlayableView = new ImageView(context);
        mPlayableView.setImageResource(android.R.drawable.ic_media_play);
        mPlayableView.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void addComponentsOnConstrunct(Context context) {
        super.addComponentsOnConstrunct(context);
        mPosterFrame.addView(mPlayableView, 1, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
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

    public void customOpShowProgress(int percentage) {
        customOpSetProgressPerc(percentage);
        mProgress.setVisibility(View.VISIBLE);
    }

    public void customOpHideProgress() {
        mProgress.setVisibility(View.GONE);
    }
}
