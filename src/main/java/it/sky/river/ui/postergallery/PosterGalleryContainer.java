package it.sky.river.ui.postergallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.keys.Logger2;

public class PosterGalleryContainer extends LinearLayout {

    public static final int POSTER_GALLERY_ID = Logger2.newId();

    private TextView mHeaderText;
    private ProgressBar mAsyncView;

    public PosterGalleryContainer(Context context) {
        super(context);
        init(context);
    }

    public PosterGalleryContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mHeaderText = new TextView(context);
        addView(mHeaderText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mAsyncView = new ProgressBar(context);
        mAsyncView.setIndeterminate(true);
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mAsyncView, progressParams);
        PosterGallery gallery = new PosterGallery(context);
        gallery.setId(POSTER_GALLERY_ID);
        addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void customOpHideAsyncView() {
        mAsyncView.setVisibility(View.GONE);
    }

    public void customOpSetHeaderText(String headerText) {
        mHeaderText.setText(headerText);
    }
}
