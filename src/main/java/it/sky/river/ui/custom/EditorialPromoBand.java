package it.sky.river.ui.custom;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class EditorialPromoBand extends Teaser {

    public enum Type {
        REGULAR
    }

    private final Type mType;
    private TextView mSectionTitleText;
    private TextView mTitleText;
    private Button mActionButton;

    public EditorialPromoBand(Context context, Type type) {
        super(context);
        mType = type;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mSectionTitleText = new TextView(context);
        mTitleText = new TextView(context);
        mActionButton = new Button(context);
    }

    @Override
    public void addComponentsOnConstrunct(Context context) {
        addView(mSectionTitleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addComponentsOnConstrunct(context);
        addView(mTitleText, 2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mActionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void customOpSetSectionTitle(String sectionTitle) {
        mSectionTitleText.setText(sectionTitle);
    }

    public void customOpSetTitle(String title) {
        mTitleText.setText(title);
    }

    public void customOpSetActionButtonText(String text) {
        mActionButton.setText(text);
    }

    public void customOpSetActionButtonOnClickListener(View.OnClickListener listener) {
        mActionButton.setOnClickListener(listener);
    }

    public void customOpSetActionButtonVisibile(boolean isVisible) {
        mActionButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
