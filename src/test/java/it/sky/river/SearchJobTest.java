package it.sky.river;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.keys.ApiCallback;
import app.keys.SearchItemBinder;
import app.keys.SocialRequestManager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import it.sky.river.net.model.Search;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchJobTest {

    private String searchedTerm;
    private ApiCallback searchCallback;

    @Test
    public void aSearchReplysItemsBecomeRowsOfTheSearchScreenBoundBySearchItemBinder() throws Exception {
        RiverLandingActivity landing = RiverLandingActivityTest.landing();

        NoSuchMethodException requestStop = assertThrows(NoSuchMethodException.class, () -> landing.openSearch("film"));
        assertTrue(requestStop.getMessage(), requestStop.getMessage().startsWith("app.keys.KeyProvider."));
        landing.getSupportFragmentManager().executePendingTransactions();
        View screen = landing.getSupportFragmentManager().findFragmentById(R.id.landing_content_container).getView();

        Field instance = SocialRequestManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object manager = instance.get(null);
        instance.set(null, new SocialRequestManager() {
            @Override
            public void search(String term, ApiCallback callback) {
                searchedTerm = term;
                searchCallback = callback;
            }
        });
        try {
            ((EditText) screen.findViewById(R.id.searchTextView)).setText("serie");
            screen.findViewById(R.id.searchButton).performClick();
        } finally {
            instance.set(null, manager);
        }
        assertEquals("serie", searchedTerm);

        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(SerializationFeature.WRAP_ROOT_VALUE, true);
        mapper.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);
        searchCallback.onSearchResult(mapper.readValue("{\"Search\":{\"catalogue\":{\"label\":\"serie\",\"totalcount\":\"2\","
                + "\"items\":[{\"title\":\"One\"},{\"title\":\"Two\"}]}}}", Search.class));
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) screen.findViewById(R.id.searchResultsList);
        assertEquals(2, list.getAdapter().getCount());
        for (int position = 0; position < 2; position++) {
            final int row = position;
            NoSuchMethodException bindStop = assertThrows(NoSuchMethodException.class,
                    () -> list.getAdapter().getView(row, null, list));
            int frame = 0;
            while (bindStop.getStackTrace()[frame].getClassName().startsWith("java.")) {
                frame++;
            }
            assertEquals(SearchItemBinder.class.getName(), bindStop.getStackTrace()[frame].getClassName());
        }
    }
}
