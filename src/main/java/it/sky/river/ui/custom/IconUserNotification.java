/*
 * Shows an icon with a counter balloon: a background image and an IconBalloon are stacked in a
 * RelativeLayout, with the balloon aligned to the image's right edge. The class keeps its own
 * counter and pushes each change to the balloon through setCounter. The balloon starts GONE here.
 */
package it.sky.river.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.keys.Logger2;

import it.sky.river.R;

public class IconUserNotification extends RelativeLayout{

    private ImageView mBackgroundImage;
    private IconBalloon mIconCounter;
    public static final String TAG = IconUserNotification.class.getSimpleName();
    private int counter = 0;

    public IconUserNotification(Context context) {
        this(context,null);
    }

    public IconUserNotification(Context context, AttributeSet attrs) {
        super(context, attrs);

        mBackgroundImage = new ImageView(context);
        // The background needs an id because the balloon's ALIGN_RIGHT rule refers to it; without
        // the id, the rule would have no anchor.
        mBackgroundImage.setId(Logger2.newId());
        mBackgroundImage.setImageResource(R.drawable.ico_listing);
        mIconCounter = new IconBalloon(context);
        mIconCounter.setVisibility(View.GONE);
        mIconCounter.setImageResource(R.drawable.bg_menu_alert);

        RelativeLayout.LayoutParams mLayoutParamsBkg = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        addView(mBackgroundImage,mLayoutParamsBkg);

        RelativeLayout.LayoutParams mLayoutParamsIconCounter = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        mLayoutParamsIconCounter.addRule(RelativeLayout.ALIGN_RIGHT,mBackgroundImage.getId());
        addView(mIconCounter,mLayoutParamsIconCounter);

    }

    /**
     * There is no lower bound: calling this at zero gives -1, which is passed to the balloon as
     * is.
     */
    public void decrementCounter() {
        counter-=1;
        mIconCounter.setCounter(counter);

    }

    public void incrementCounter() {
        counter+=1;
        mIconCounter.setCounter(counter);
    }

    public void setCounter(int requestCount) {
        // Skips the balloon update when the value is unchanged, so setCounter(3) called twice
        // updates the balloon only once.
        if(counter!=requestCount){
            counter = requestCount;
            mIconCounter.setCounter(requestCount);
        }
    }
}
