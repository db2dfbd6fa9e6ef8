package it.sky.river.util;

import android.content.Context;

import app.keys.RiverSession;

import it.sky.river.net.model.MyRiverWrapperItem;
import it.sky.river.net.model.PreferredList;

import java.util.List;

public final class FavoriteUtils {

    private FavoriteUtils() {
    }

    public static void updateFavoriteAfterAddOperation(Context context, PreferredList preferredList, String contentId) {
        updateFavorites(preferredList);
    }

    public static void updateFavoriteAfterRemoveOperation(Context context, PreferredList preferredList, String contentId) {
        updateFavorites(preferredList);
    }

    private static void updateFavorites(PreferredList preferredList) {
        if (preferredList == null || preferredList.getContent() == null) {
            return;
        }
        List<MyRiverWrapperItem> items = preferredList.getContent().getListPreferred();
        RiverSession session = RiverSession.getInstance();
        session.clearContentItems();
        if (items != null) {
            for (MyRiverWrapperItem item : items) {
                session.putContentItem(item);
            }
        }
    }

    public static String getFavouriteType(String itemTypeName) {
        return itemTypeName;
    }
}
