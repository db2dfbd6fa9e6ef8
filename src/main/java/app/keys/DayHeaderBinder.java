package app.keys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import helpers.StringDecoder;

import it.sky.river.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DayHeaderBinder extends AbstractRequest {

    private TextView dayHeader;

    @Override
    public void bindViews(ViewGroup parent, View convertView, int headerType, Object... options) {
        super.bindViews(parent, convertView, headerType, options);

        this.dayHeader = (TextView) convertView.findViewById(R.id.day_header);
    }

    @Override
    public void bindItem(ViewGroup parent, DayItem dataModel, int headerType, Object... options) throws IllegalAccessException, NoSuchMethodException {
        try {
            super.bindItem(parent, dataModel, headerType, options);

            TextView header = this.dayHeader;
            // Header text is resolved at runtime through ResourceKeys
            Method headerTextMethod = ResourceKeys.class.getMethod(StringDecoder.decodeA("", '\u0094', '\u00be', '\u0003'),
                    String.class, char.class, char.class);
            Object headerText;
            try {
                headerText = headerTextMethod.invoke(null, "", '\u0019', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            header.setText((String) headerText);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.myriver_header;
    }

    /**
     * Rethrows any throwable without having to declare it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
