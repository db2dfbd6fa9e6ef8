package it.sky.river.ui.custom;

import android.app.Application;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import helpers.StringDecoder;

import app.keys.EncodedStrings;
import app.keys.Logger2;

import it.sky.river.R;
import it.sky.river.RiverApplication;
import it.sky.river.ui.sky.SkyFontEditText;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SearchBar extends FrameLayout implements CustomViewGroup {

    private SkyFontEditText mEtSearch;
    public static final int ET_SEARCH_ID = Logger2.newId();
    private OnSearchListener mOnSearchListener;

    public SearchBar(Context context, AttributeSet attrs, int defStyle) throws IllegalAccessException, NoSuchMethodException {
        super(context, attrs, defStyle);
        init(RiverApplication.getInstance());
        addComponentsOnConstrunct(RiverApplication.getInstance());
    }

    public SearchBar(Context context, AttributeSet attrs) throws IllegalAccessException, NoSuchMethodException {
        super(context, attrs);
        init(RiverApplication.getInstance());
        addComponentsOnConstrunct(RiverApplication.getInstance());
    }

    public SearchBar(Context context) throws IllegalAccessException, NoSuchMethodException {
        super(context);
        init(RiverApplication.getInstance());
        addComponentsOnConstrunct(RiverApplication.getInstance());
    }

    @Override
    public void addComponentsOnConstrunct(Context context) {
        addView(mEtSearch);
    }

    public void customOpSetHint(String rawText){
        mEtSearch.setText(rawText);
    }

    public void customOpSetOnSearchListener(OnSearchListener onSearchListener){
        mOnSearchListener = onSearchListener;
        if(mOnSearchListener == null)
            mEtSearch.setOnEditorActionListener(null);
        else
            mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        mOnSearchListener.onSearch(v.getText().toString());
                        handled = true;
                    }
                    return handled;
            }
        });
    }

    public interface OnSearchListener {
        void onSearch(String hint);
    }

    @Override
    public void init(Context context) throws IllegalAccessException, NoSuchMethodException {
        try {
            // mi preparo a mettere i gruppi come voluto
            setBackgroundResource(R.color.background_now_tv);

            Application application = RiverApplication.getInstance();

            // i testi vengono ricavati tramite reflection
            Method fontDecoder = EncodedStrings.class
                    .getMethod(StringDecoder.decode("", '\u00c4', '\u0002'), String.class, char.class, char.class, char.class);
            Object[] fontArgs = {"", '\u00bb', '?', '\u0002'};
            Object fontResult;
            try {
                fontResult = fontDecoder.invoke(null, fontArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String fontName = (String) fontResult;
            mEtSearch = new SkyFontEditText(application, fontName);

            Method hintDecoder = EncodedStrings.class
                    .getMethod(StringDecoder.decode("", '\u009f', '\u0004'), String.class, char.class, char.class);
            Object[] hintArgs = {"", '\u00c9', '\0'};
            Object hintResult;
            try {
                hintResult = hintDecoder.invoke(null, hintArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            mEtSearch.setHint((String) hintResult);
            mEtSearch.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ico_search_questions,0);
            mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            mEtSearch.setTextColor(getResources().getColor(R.color.gray));

            mEtSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

            int height = Logger2.getDimenPixels(RiverApplication.getInstance(),R.dimen.search_bar_height);
            FrameLayout.LayoutParams mLayoutParamsSearchEditText = new LayoutParams(LayoutParams.MATCH_PARENT,height);
            mLayoutParamsSearchEditText.leftMargin = Logger2.getDimenPixels(RiverApplication.getInstance(),R.dimen.search_bar_margin_left);
            mLayoutParamsSearchEditText.rightMargin = Logger2.getDimenPixels(RiverApplication.getInstance(),R.dimen.search_bar_margin_right);
            mLayoutParamsSearchEditText.gravity = Gravity.CENTER;
            mEtSearch.setLayoutParams(mLayoutParamsSearchEditText);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rilancia l'eccezione senza doverla dichiarare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
