package it.sky.river;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrawablesTest {

    @Test
    public void everyDrawableLoadsWithASize() throws IllegalAccessException {
        Application app = RuntimeEnvironment.getApplication();
        List<String> failed = new ArrayList<>();
        Field[] drawables = R.drawable.class.getFields();
        for (Field field : drawables) {
            try {
                Drawable drawable = app.getDrawable(field.getInt(null));
                if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    failed.add(field.getName() + ": " + drawable);
                }
            } catch (RuntimeException e) {
                failed.add(field.getName() + ": " + e);
            }
        }
        assertTrue(drawables.length > 0);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
