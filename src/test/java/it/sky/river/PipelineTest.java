package it.sky.river;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import it.sky.river.ui.sky.ExpandableHeightGridView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PipelineTest {

    @Test
    public void resourceFromGeneratedRAndExpandedGridTakesItsContentHeight() {
        Application app = RuntimeEnvironment.getApplication();
        String waiting = app.getString(R.string.waiting);
        assertTrue(waiting.length() > 0);

        ExpandableHeightGridView grid = new ExpandableHeightGridView(app);
        grid.setLayoutParams(new ViewGroup.LayoutParams(200, 10));
        grid.setAdapter(new ArrayAdapter<>(app, android.R.layout.simple_list_item_1,
                Arrays.asList(waiting, waiting, waiting)));
        grid.setExpanded(true);
        grid.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        assertEquals(grid.getMeasuredHeight(), grid.getLayoutParams().height);
        assertTrue(grid.getMeasuredHeight() > 10);
    }
}
