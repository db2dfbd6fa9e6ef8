/*
 * A ViewPager that, when its height spec is AT_MOST, sizes itself to the height of its first
 * child. Through a gesture detector, it also asks its parent to stop intercepting touches once a
 * scroll is detected. onTouchEvent passes every event to the detector before the normal paging
 * handling, and the detector's listener keeps a reference to the pager so it can reach the pager's
 * parent.
 */
package it.sky.river.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class WrapContentViewPager extends ViewPager
{
    private GestureDetector mGestureDetector;
    private InnerGestureListener mOnGestureListener = new InnerGestureListener(this);


    public WrapContentViewPager(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context,mOnGestureListener);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context,mOnGestureListener);
    }

    @Override
    protected void onMeasure (final int widthMeasureSpec, final int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // con AT_MOST l'altezza si adatta a quella del primo figlio
        boolean wrapContentLayoutMeasureStrategy = mode == MeasureSpec.AT_MOST;

        if (wrapContentLayoutMeasureStrategy)
        {
            // After the first super.onMeasure, the pager's measured size is the upper bound: the
            // child is measured with exactly that width and at most that height.
            int widthSpecOfChildren = getMeasuredWidth();
            int heightSpecOfChildren = getMeasuredHeight();
            int wSpec =  MeasureSpec.makeMeasureSpec(widthSpecOfChildren, MeasureSpec.EXACTLY);
            // find the first child view
            if (getChildCount() > 0)
            {
                final View view = getChildAt(0);
                view.measure(wSpec, MeasureSpec.makeMeasureSpec(heightSpecOfChildren, MeasureSpec.AT_MOST));
                heightSpecOfChildren = view.getMeasuredHeight();
            }

            // With no child, the height stays at the first measured value. Otherwise, a 300-pixel
            // child inside a 500-pixel bound gives an exact height of 300, and super.onMeasure
            // runs again so the pages are laid out at that height.
            int hSpecOfChildren =  MeasureSpec.makeMeasureSpec(heightSpecOfChildren, MeasureSpec.EXACTLY);
            super.onMeasure(wSpec, hSpecOfChildren);

        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    private  static class InnerGestureListener extends GestureDetector.SimpleOnGestureListener{


        private View mView;

        public InnerGestureListener(WrapContentViewPager view) {
            mView = view;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // fiamo andare a sinistra o a desta
            ((ViewGroup)mView.getParent()).requestDisallowInterceptTouchEvent(true);



            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
}
