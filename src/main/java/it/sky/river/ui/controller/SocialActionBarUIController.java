package it.sky.river.ui.controller;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class SocialActionBarUIController implements View.OnClickListener {

    public interface OnSocialActionBarEvents {

        void onSocialActionBarFacebookLikeRequest(String contentId) throws IllegalAccessException, NoSuchMethodException;

        void onSocialActionBarFacebookLikeResponse() throws IllegalAccessException, NoSuchMethodException;

        void onSocialActionBarFacebookShareRequest(String contentId) throws IllegalAccessException, NoSuchMethodException;

        void onSocialActionBarTwitterShare(String contentId) throws IllegalAccessException, NoSuchMethodException;

        void onSocialActionBarGooglePlusShare(String contentId) throws IllegalAccessException, NoSuchMethodException;

        void onSocialActionBarFavoriteRequest(boolean favorite, String contentId, String favouriteType) throws IllegalAccessException, NoSuchMethodException;

        void onSocialActionBarLoginRequired() throws IllegalAccessException, NoSuchMethodException;

        void onSocialActionBarShareRequest() throws IllegalAccessException, NoSuchMethodException;
    }

    public enum Type {
        HORIZONTAL_TOGGLE_RIGHT
    }

    private final View mActionBar;
    private final String mContentId;
    private final String mFavouriteType;
    private final ImageButton mShareButton;
    private final ImageButton mLikeButton;
    private final ImageButton mFacebookButton;
    private final ImageButton mTwitterButton;
    private final ImageButton mGooglePlusButton;
    private final ImageButton mFavoriteButton;
    private OnSocialActionBarEvents mEvents;
    private boolean mSocialEnabled;
    private boolean mFavorite;
    private boolean mFavoriteOperationEnabled = true;

    public SocialActionBarUIController(Context context, View actionBar, String contentId, String favouriteType,
            String categoryColor, String socialTitle) {
        mActionBar = actionBar;
        mContentId = contentId;
        mFavouriteType = favouriteType;
        mShareButton = newButton(context, android.R.drawable.ic_menu_share);
        mLikeButton = newButton(context, android.R.drawable.btn_star);
        mFacebookButton = newButton(context, android.R.drawable.ic_menu_send);
        mTwitterButton = newButton(context, android.R.drawable.ic_menu_send);
        mGooglePlusButton = newButton(context, android.R.drawable.ic_menu_send);
        mFavoriteButton = newButton(context, android.R.drawable.btn_star_big_off);
        if (actionBar instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) actionBar;
            group.addView(mShareButton);
            group.addView(mLikeButton);
            group.addView(mFacebookButton);
            group.addView(mTwitterButton);
            group.addView(mGooglePlusButton);
            group.addView(mFavoriteButton);
        }
        if (actionBar != null && socialTitle != null) {
            actionBar.setContentDescription(socialTitle);
        }
        setCategoryColor(context, categoryColor);
    }

    private ImageButton newButton(Context context, int resId) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(resId);
        button.setOnClickListener(this);
        return button;
    }

    public void setOnSocialActionBarEvents(OnSocialActionBarEvents events) {
        mEvents = events;
    }

    public void setActionBarType(Type type) {
        if (mActionBar instanceof LinearLayout && type == Type.HORIZONTAL_TOGGLE_RIGHT) {
            ((LinearLayout) mActionBar).setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    public void setSocialActionBarEnabled(boolean isEnabled) {
        mSocialEnabled = isEnabled;
    }

    public void setCategoryColor(Context context, String categoryColor) {
        if (mActionBar != null && !TextUtils.isEmpty(categoryColor)) {
            mActionBar.setBackgroundColor(Color.parseColor(categoryColor));
        }
    }

    public void setFavorite(boolean isFavorite) {
        mFavorite = isFavorite;
        mFavoriteButton.setImageResource(isFavorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    public void setFavoriteOperationEnabled(Context context, boolean isEnabled) {
        mFavoriteOperationEnabled = isEnabled;
        mFavoriteButton.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    public void setLikeOperationEnabled(boolean isEnabled) {
        mLikeButton.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    public void setFacebookEnabled(boolean isEnabled) {
        mFacebookButton.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    public void setTwitterEnabled(boolean isEnabled) {
        mTwitterButton.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    public void setGooglePlusEnabled(boolean isEnabled) {
        mGooglePlusButton.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    public void closeSocialBar() {
        if (mActionBar != null) {
            mActionBar.setVisibility(View.GONE);
        }
    }

    public void requestFavorite() throws IllegalAccessException, NoSuchMethodException {
        if (mEvents != null && mFavoriteOperationEnabled) {
            mEvents.onSocialActionBarFavoriteRequest(!mFavorite, mContentId, mFavouriteType);
        }
    }

    @Override
    public void onClick(View view) {
        if (mEvents == null) {
            return;
        }
        try {
            if (view == mShareButton) {
                mEvents.onSocialActionBarShareRequest();
            } else if (view == mFavoriteButton) {
                requestFavorite();
            } else if (!mSocialEnabled) {
                mEvents.onSocialActionBarLoginRequired();
            } else if (view == mLikeButton) {
                mEvents.onSocialActionBarFacebookLikeRequest(mContentId);
            } else if (view == mFacebookButton) {
                mEvents.onSocialActionBarFacebookShareRequest(mContentId);
            } else if (view == mTwitterButton) {
                mEvents.onSocialActionBarTwitterShare(mContentId);
            } else if (view == mGooglePlusButton) {
                mEvents.onSocialActionBarGooglePlusShare(mContentId);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
