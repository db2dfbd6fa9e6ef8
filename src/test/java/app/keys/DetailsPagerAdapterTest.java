package app.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DetailsPagerAdapterTest {

    @Test
    public void eachItemGetsTheFragmentItsLinkTypeAsksFor() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        List<ContentItem> items = Arrays.asList(
                mapper.readValue("{\"id\":\"1\",\"title\":\"Film\",\"type\":{\"name\":\"details\"}}", ContentItem.class),
                mapper.readValue("{\"id\":\"2\",\"title\":\"Drama\",\"type\":{\"name\":\"waterfall\"}}", ContentItem.class));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DetailsPagerAdapter adapter = new DetailsPagerAdapter(activity, activity.getSupportFragmentManager(), "category",
                items, null, "section", false, 0, "waterfall", "details", "list");

        Fragment details = adapter.getItem(0);
        assertTrue(details instanceof ContentItemLandingFragment);
        assertEquals("1", details.getArguments().getString("id"));

        RuntimeException stop = assertThrows(RuntimeException.class, () -> adapter.getItem(1));
        assertTrue(String.valueOf(stop.getCause()), stop.getCause() instanceof NoSuchMethodException);
        StackTraceElement first = Arrays.stream(stop.getCause().getStackTrace())
                .filter(frame -> !frame.getClassName().startsWith("java.")).findFirst().get();
        assertEquals(CategoryExpandedFragment.class.getName(), first.getClassName());
    }
}
