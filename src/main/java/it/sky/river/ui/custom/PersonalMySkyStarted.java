package it.sky.river.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

public class PersonalMySkyStarted extends PersonalMySkyFavorite {

    public PersonalMySkyStarted(Context context) {
        super(context);
    }

    public PersonalMySkyStarted(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void customOpSetCount(String count) {
        mCountText.setText(count);
    }
}
