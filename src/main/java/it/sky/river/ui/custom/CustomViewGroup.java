package it.sky.river.ui.custom;

import android.content.Context;

public interface CustomViewGroup {

    void init(Context context) throws IllegalAccessException, NoSuchMethodException;

    void addComponentsOnConstrunct(Context context);
}
