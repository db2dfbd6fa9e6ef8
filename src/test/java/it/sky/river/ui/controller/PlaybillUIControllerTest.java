package it.sky.river.ui.controller;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.content.Context;

import app.keys.ContentItem;

import it.sky.river.ui.custom.ContentView;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybillUIControllerTest {

    static class Poster extends ContentView {
        Poster(Context context) {
            super(context);
        }

        void tapFavoriteTile() {
            mFavoriteTile.performClick();
        }
    }

    @Test
    public void aTapOnTheFavouriteTileAsksToAddTheItemOfThePlaybill() {
        Poster poster = new Poster(RuntimeEnvironment.getApplication());
        PlaybillUIController controller = new PlaybillUIController(poster.getContext(), poster,
                new ContentItem("c1", "Title", "movie"), null);
        Object[] request = new Object[3];
        controller.setOnSocialActionBarEvents((SocialActionBarUIController.OnSocialActionBarEvents) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {SocialActionBarUIController.OnSocialActionBarEvents.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onSocialActionBarFavoriteRequest")) {
                        System.arraycopy(args, 0, request, 0, 3);
                    }
                    return null;
                }));
        poster.tapFavoriteTile();
        assertArrayEquals(new Object[] {true, "c1", "movie"}, request);
    }
}
