package it.sky.river.ui.custom;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import it.sky.river.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressTextViewTest {

    @Test
    public void theProgressColorsOfTheLayoutFillAndLine() {
        Application app = RuntimeEnvironment.getApplication();
        ProgressTextView view = new ProgressTextView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.progressPerc, "50")
                .addAttribute(R.attr.progressColor, "#ff00ff00")
                .addAttribute(R.attr.progressLineColor, "#ffff0000")
                .build());
        final List<Integer> colors = new ArrayList<>();
        view.onDraw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(Rect rect, Paint paint) {
                colors.add(paint.getColor());
            }
        });
        assertEquals(2, colors.size());
        assertEquals(Color.GREEN, (int) colors.get(0));
        assertEquals(Color.RED, (int) colors.get(1));
    }
}
