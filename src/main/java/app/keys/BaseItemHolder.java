package app.keys;

import android.view.View;
import android.view.ViewGroup;

public abstract class BaseItemHolder<T> {

    public abstract int getLayoutResId();

    public void bindViews(ViewGroup parent, View itemView, int position, Object... values) {
    }

    public void bindItem(ViewGroup parent, T item, int position, Object... values) throws IllegalAccessException, NoSuchMethodException {
    }
}
