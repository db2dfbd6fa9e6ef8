package it.sky.river.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class AsyncImageView extends FrameLayout {

    public interface LoadCompleteListener {
        void onLoadComplete();
    }

    public ImageView mIvImage;
    private ProgressBar mProgress;
    private LoadCompleteListener mLoadCompleteListener;
    private int mLoadingKey;
    private int mPlaceholderResId;

    public AsyncImageView(Context context) {
        super(context);
        init(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mIvImage = new ImageView(context);
        mIvImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mIvImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        mProgress.setVisibility(View.GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLoadCompleteListener(LoadCompleteListener listener) {
        mLoadCompleteListener = listener;
    }

    public void customOpSetPlaceholder(int resId) {
        mPlaceholderResId = resId;
    }

    public void customOpSetLoadingBackground(String url) {
        customOpSetLoadingBackground(url, 0);
    }

    /**
     * Loads the image at url; a later call with another key makes the result of this one be dropped.
     */
    public void customOpSetLoadingBackground(String url, final int loadingKey) {
        mLoadingKey = loadingKey;
        if (mPlaceholderResId != 0) {
            mIvImage.setImageResource(mPlaceholderResId);
        } else {
            mIvImage.setImageDrawable(null);
        }
        mProgress.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(url, getDisplayOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadingKey != mLoadingKey) {
                    return;
                }
                mProgress.setVisibility(View.GONE);
                mIvImage.setImageBitmap(loadedImage);
                if (mLoadCompleteListener != null) {
                    mLoadCompleteListener.onLoadComplete();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (loadingKey == mLoadingKey) {
                    mProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    protected DisplayImageOptions getDisplayOptions() {
        return null;
    }
}
