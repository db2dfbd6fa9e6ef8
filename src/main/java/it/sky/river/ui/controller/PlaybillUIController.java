package it.sky.river.ui.controller;

import android.content.Context;
import android.view.View;

import app.keys.ContentItem;
import app.keys.DetailItem;

import it.sky.river.util.FavoriteUtils;

import river.RiverItemInfo;

public class PlaybillUIController {

    private final SociableView mView;
    private final SocialActionBarUIController mSocialActionBar;
    private boolean mPlaybillBlocked;

    public PlaybillUIController(Context context, SociableView view, Object item, String categoryColor) {
        mView = view;
        mSocialActionBar = new SocialActionBarUIController(context, view.customOpGetSocialActionBar(), contentId(item),
                favouriteType(item), categoryColor, null);
        view.customOpSetFavoriteTileClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mSocialActionBar.requestFavorite();
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }
        });
        view.customOpGetPosterView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mPlaybillBlocked) {
                    return false;
                }
                mView.customOpGetSocialActionBar().setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    public void setOnPlaybillViewClickListener(View.OnClickListener listener) {
        mView.customOpGetPosterView().setOnClickListener(listener);
    }

    public void setOnSocialActionBarEvents(SocialActionBarUIController.OnSocialActionBarEvents events) {
        mSocialActionBar.setOnSocialActionBarEvents(events);
    }

    public void setFavorite(boolean isFavorite) {
        mSocialActionBar.setFavorite(isFavorite);
        mView.customOpSetFavoriteTileVisible(isFavorite);
    }

    public void setFavoriteOperationEnabled(Context context, boolean isEnabled) {
        mSocialActionBar.setFavoriteOperationEnabled(context, isEnabled);
    }

    public void setCategoryColor(Context context, String categoryColor) {
        mSocialActionBar.setCategoryColor(context, categoryColor);
    }

    public void setPlaybillBlocked(boolean isBlocked) {
        mPlaybillBlocked = isBlocked;
        if (isBlocked) {
            closeIvPlaybillPanel();
        }
    }

    public void closeIvPlaybillPanel() {
        mView.customOpGetSocialActionBar().setVisibility(View.GONE);
    }

    // The id each caller reads its favourite state with, and the type that a favourite is added with
    private static String contentId(Object item) {
        if (item instanceof DetailItem) {
            return ((DetailItem) item).getId();
        }
        if (item instanceof ContentItem) {
            return ((ContentItem) item).getContentId();
        }
        return item instanceof RiverItemInfo ? ((RiverItemInfo) item).getId() : null;
    }

    private static String favouriteType(Object item) {
        if (item instanceof DetailItem) {
            return ((DetailItem) item).getInfo() == null ? null : FavoriteUtils.getFavouriteType((DetailItem) item);
        }
        if (item instanceof ContentItem) {
            ContentItem.Type type = ((ContentItem) item).getType();
            return type == null ? null : FavoriteUtils.getFavouriteType(type.getName());
        }
        if (item instanceof RiverItemInfo) {
            RiverItemInfo.ContentType type = ((RiverItemInfo) item).getContentType();
            return type == null ? null : FavoriteUtils.getFavouriteType(type.getName());
        }
        return null;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
