/*
 * Base for horizontal LinearLayout items that carry a purchased flag: callers set it through
 * customOpSetStatusPurchased, which stores it in mPurchased and then passes it to the subclass
 * hook customOpOnPurchasedStatusChanged, so the subclass can update its look.
 */
package it.sky.river.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class AbstractHorizontalContent extends LinearLayout implements CustomViewGroup{

    protected boolean mPurchased;

    public AbstractHorizontalContent(Context context) {
        super(context);
    }

    public AbstractHorizontalContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractHorizontalContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean customOpIsPurchased() {
        return mPurchased;
    }

    public abstract void customOpOnPurchasedStatusChanged(Context context, boolean status);

    public void customOpSetClickListener(View.OnClickListener listener){
        setClickable(true);
        setOnClickListener(listener);
    }

    /**
     * The flag is stored before the hook runs, so customOpIsPurchased already returns the new
     * value inside the subclass callback.
     */
    public void customOpSetStatusPurchased(Context context,boolean isPurchased) {
        mPurchased = isPurchased;
        customOpOnPurchasedStatusChanged(context,mPurchased);
    }


}
