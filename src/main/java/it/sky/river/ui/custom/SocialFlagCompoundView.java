package it.sky.river.ui.custom;

import android.content.Context;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class SocialFlagCompoundView extends LinearLayout {

    public interface FlagListener {
        void onFlagChanged(String key, boolean isChecked);
    }

    private final TextView mText;
    private final Switch mSwitch;
    private String mKey;
    private FlagListener mFlagListener;

    public SocialFlagCompoundView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mText = new TextView(context);
        addView(mText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mSwitch = new Switch(context);
        addView(mSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mFlagListener != null) {
                    mFlagListener.onFlagChanged(mKey, isChecked);
                }
            }
        });
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    public void setFlag(boolean flag) {
        FlagListener listener = mFlagListener;
        mFlagListener = null;
        mSwitch.setChecked(flag);
        mFlagListener = listener;
    }

    public void setFlagListener(FlagListener flagListener) {
        mFlagListener = flagListener;
    }
}
