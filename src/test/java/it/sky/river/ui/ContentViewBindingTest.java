package it.sky.river.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import it.sky.river.ui.controller.PlaybillUIController;
import it.sky.river.ui.controller.SocialActionBarUIController;
import it.sky.river.ui.custom.ContentViewHorizontal;
import it.sky.river.ui.custom.PersonalMySkyFavorite;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentViewBindingTest {

    @Test
    public void favoriteBandBindsItemsAndControllerRequestsTheToggle() {
        PersonalMySkyFavorite band = new PersonalMySkyFavorite(RuntimeEnvironment.getApplication());
        int[] progress = {10, 150, -5};
        List<ContentViewHorizontal> views = new ArrayList<ContentViewHorizontal>();
        band.customOpAddCount(progress.length);
        for (int i = progress.length - 1; i >= 0; i--) {
            ContentViewHorizontal view = band.customOpAddContentView();
            view.customOpShowProgress(progress[i]);
            views.add(0, view);
        }
        assertEquals(10, progressOf(views.get(0)));
        assertEquals(100, progressOf(views.get(1)));
        assertEquals(0, progressOf(views.get(2)));

        final List<String> requests = new ArrayList<String>();
        PlaybillUIController controller = new PlaybillUIController(RuntimeEnvironment.getApplication(), views.get(1), null, "#112233");
        controller.setOnSocialActionBarEvents(new Events(requests));
        controller.setFavorite(false);
        assertFalse(views.get(1).customOpIsFavoriteTileVisible());
        controller.setFavorite(true);
        assertTrue(views.get(1).customOpIsFavoriteTileVisible());
        ((FrameLayout) views.get(1).customOpGetPosterView().getParent()).getChildAt(2).performClick();
        assertEquals("favorite false", requests.get(0));

        assertEquals(2, band.customOpRemoveTopContentView());
        assertEquals(null, views.get(0).getParent());
        assertEquals(views.get(1), ((ViewGroup) views.get(2).getParent()).getChildAt(0));
    }

    private static int progressOf(ContentViewHorizontal view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof ProgressBar) {
                return ((ProgressBar) view.getChildAt(i)).getProgress();
            }
        }
        return -1;
    }

    private static class Events implements SocialActionBarUIController.OnSocialActionBarEvents {
        private final List<String> requests;
        Events(List<String> requests) { this.requests = requests; }
        public void onSocialActionBarFacebookLikeRequest(String contentId) { }
        public void onSocialActionBarFacebookLikeResponse() { }
        public void onSocialActionBarFacebookShareRequest(String contentId) { }
        public void onSocialActionBarTwitterShare(String contentId) { }
        public void onSocialActionBarGooglePlusShare(String contentId) { }
        public void onSocialActionBarFavoriteRequest(boolean favorite, String contentId, String favouriteType) {
            requests.add("favorite " + favorite);
        }
        public void onSocialActionBarLoginRequired() { }
        public void onSocialActionBarShareRequest() { }
    }
}
