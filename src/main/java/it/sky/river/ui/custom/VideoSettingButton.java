package it.sky.river.ui.custom;

import android.content.Context;
import android.widget.RadioButton;

public class VideoSettingButton<T> extends RadioButton {

    private T settingObject;

    public VideoSettingButton(Context context) {
        super(context);
    }

    public T getSettingObject() {
        return settingObject;
    }

    public void setSettingObject(T settingObject) {
        this.settingObject = settingObject;
    }
}
