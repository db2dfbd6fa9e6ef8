package it.sky.river.ui.postergallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

import app.Keys;

/**
 * The poster gallery.
 */
public class PosterGallery extends AbsSpinner implements GestureDetector.OnGestureListener {

    /**
     * Default intra margin.
     */
    private static final float DEFAULT_INTRA_MARGIN = 100F;

    /**
     * Default outer alpha.
     */
    private static final float DEFAULT_OUTER_ALPHA = 1F;

    /**
     * Default scroll duration.
     */
    private static final int DEFAULT_SCROLL_DURATION = 500;

    /**
     * No centered item.
     */
    public static final int NO_CENTERED_ITEM = -1;

    /**
     * Flinger.
     */
    private class Flinger implements Runnable {
        /**
         * Scroller.
         */
        private Scroller mScroller;

        /**
         * Last flinger X value.
         */
        private int mLastFlingX;

        /**
         * Default constructor.
         */
        private Flinger() {
            this.mScroller = new Scroller(PosterGallery.this.getContext());
        }

        /**
         * Runs one animation frame: moves the children by the scroller's change since the last
         * frame, then reposts itself until the scroller ends, and finally snaps into slots once.
         */
        public void run() {
            Scroller scroller = mScroller;

            boolean more = scroller.computeScrollOffset();

            int x = scroller.getCurrX();

            // Flip sign to convert finger direction to gallery items direction
            float delta = this.mLastFlingX - x;

            // Caps one frame's step at the center area's width (2 * half), so children never move
            // further than that per frame. For example, a 200 px area limits a 350 px step to 200
            // or -200.
            if (delta > 0 && Math.abs(delta) > mCenterAreaDetector.getHalf() * 2) {
                delta = mCenterAreaDetector.getHalf() * 2;
            } else if (delta < 0 && Math.abs(delta) > mCenterAreaDetector.getHalf() * 2) {
                delta = -mCenterAreaDetector.getHalf() * 2;
            }

            scroll(delta);

            if (more) {
                // Remembers this frame's X so the next frame scrolls only by the increment.
                this.mLastFlingX = x;
                post(this);
            } else {
                // Marks the scroller finished; onTouchEvent reads isFinished() to decide whether
                // to snap on ACTION_UP.
                mScroller.forceFinished(true);

                if (!mIntoSlots) {
                    // From here on, scrollByDistanceX animations also use the into-slots duration.
                    // The old value is not restored.
                    mAttrScrollDuration = mAttrScrollIntoSlotsDuration;

                    scrollIntoSlots(mLastDown + (scroller.getStartX() - x));

                    // Set before the snap animation ends, so the snap's own final frame does not
                    // start another snap. onTouchEvent clears it on every touch event.
                    mIntoSlots = true;
                }
            }
        }

        public void scrollByDistanceX(int distance) {
            if (distance == 0) {
                return;
            }

            // Drops any frame still queued, so only one animation drives the children.
            PosterGallery.this.removeCallbacks(this);

            this.mLastFlingX = 0;
            // Runs the scroller from 0 to -distance because run() scrolls by last X minus current
            // X. For example, distance 30 ends at X = -30 and moves the children 30 to the right
            // in total.
            this.mScroller.startScroll(0, 0, -distance, 0, mAttrScrollDuration);
            post(this);
        }

        public void scrollByVelocityX(int velocity) {
            if (velocity == 0) {
                return;
            }

            PosterGallery.this.removeCallbacks(this);

            // Starts at the end of the [0, Integer.MAX_VALUE] bounds that leaves room to move. A
            // negative velocity starts at the top and decreases; a positive one starts at 0 and
            // increases.
            this.mLastFlingX = velocity < 0 ? Integer.MAX_VALUE : 0;
            this.mScroller.fling(this.mLastFlingX, 0, velocity, 0, 0,
                    Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
            post(this);
        }

        /**
         * Only sets the scroller's finished flag. A frame already posted still runs, and with true
         * it takes the end branch of run().
         */
        public void stop(boolean scrollIntoSlots) {
            this.mScroller.forceFinished(scrollIntoSlots);
        }
    }

    /**
     * Blocked scroller.
     */
    private boolean mBlocked;

    /**
     * Center area detector.
     */
    private PosterGalleryAreaDetector mCenterAreaDetector;

    /**
     * The center position.
     */
    private int mCenterPosition;

    /**
     * View area detector.
     */
    private PosterGalleryAreaDetector mViewAreaDetector;

    /**
     * Gesture detector.
     */
    private GestureDetector mGestureDetector;

    /**
     * Flinger.
     */
    private Flinger mFlinger = new Flinger();

    /**
     * On click listener.
     */
    private OnClickListener mOnClickListener;

    /**
     * On scroll listener.
     */
    private OnScrollListener mOnScrollListener;

    /**
     * Intra margin.
     */
    private float mAttrIntraMargin;

    /**
     * Scroll duration.
     */
    private int mAttrScrollDuration;

    /**
     * Scroll into slots duration.
     */
    private int mAttrScrollIntoSlotsDuration;

    /**
     * Outer alpha.
     */
    private float mAttrOuterAlpha;

    /**
     * Last down position.
     */
    private float mLastDown;

    /**
     * Into slots flag.
     */
    private boolean mIntoSlots = false;

    /**
     * Default constructor (used when building view programmatically).
     * @param context the context
     */
    public PosterGallery(Context context) {
        // This constructor never calls initAttrs, so the durations, intra margin and outer alpha
        // stay 0 until their setters are called.
        super(context);

        this.mCenterPosition = NO_CENTERED_ITEM;

        this.init();
    }

    /**
     * Default constructor (used from XML Views).
     * @param context the context
     * @param attrs the attrs
     */
    public PosterGallery(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mCenterPosition = NO_CENTERED_ITEM;

        this.init();

        this.initAttrs(context, attrs);
    }

    /**
     * Default constructor (used from XML Views with a defined style).
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public PosterGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.mCenterPosition = NO_CENTERED_ITEM;

        this.init();

        this.initAttrs(context, attrs);
    }

    /**
     * Getter {@link PosterGallery#mCenterPosition}.
     * @return {@link PosterGallery#mCenterPosition}
     */
    public int getCenterPosition() {
        return this.mCenterPosition;
    }

    /**
     * Not supported; always throws.
     * @param left    Left-most corner
     * @param changed If the size changes (since last layout call)
     */
    protected void layout(int left, boolean changed) {
        throw new AbstractMethodError();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // A touch halts any running fling or snap.
        this.mFlinger.stop(true);

        this.mLastDown = e.getX();

        // Returning true claims ACTION_DOWN; without it the view would not receive the following
        // move and up events.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Negated so that, after the Flinger's own sign flip, the children follow the finger.
        if (this.mCenterAreaDetector != null) {
            this.mFlinger.scrollByVelocityX((int) -velocityX);
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Lay out the centered child first, then the children on both sides of it
        this.onLayoutCenter(left, top, right, bottom);

        // The detectors are built only after the centered child is laid out, because they read its
        // position. The side layouts depend on them. With no centered child, getChildAt returns
        // null, the detector is null, and the side layouts do nothing.
        this.mCenterAreaDetector = PosterGalleryAreaDetector.getDetectAreaByView(this.getChildAt(this.mCenterPosition));
        this.mViewAreaDetector = PosterGalleryAreaDetector.getDetectAreaByView(this);

        this.onLayoutLeft();

        this.onLayoutRight();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLongPress(MotionEvent e) {
        // Do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int maxHeight = 0;

        int count = this.getChildCount();

        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);

            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            int childWidthSpec;
            int childHeightSpec;

            if(lp.width == LayoutParams.WRAP_CONTENT) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else if (lp.width == LayoutParams.FILL_PARENT) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
            } else {
                childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            }

            if(lp.height == LayoutParams.WRAP_CONTENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else if(lp.height == LayoutParams.FILL_PARENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            }

            child.measure(childWidthSpec, childHeightSpec);

            float childWidth;

            if (i == this.getCenterPosition()) {
                childWidth = child.getMeasuredWidth();
            } else {
                childWidth = child.getMeasuredWidth();
            }

            float childHeight = child.getMeasuredHeight();

            maxHeight = (int) Math.max(maxHeight, childHeight);

            // The measured width is the sum of the child widths only; the intra margin is not
            // counted.
            width += childWidth;
        }

        // resolveSize lets the parent's measure spec cap or override the summed size.
        width = this.resolveSize(width, widthMeasureSpec);
        height = this.resolveSize(maxHeight, heightMeasureSpec);

        this.setMeasuredDimension(width, height);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if(!this.mBlocked) {
            // Keeps a scrolling parent from taking over the horizontal drag.
            this.getParent().requestDisallowInterceptTouchEvent(true);

            // GestureDetector reports the previous X minus the current X, so the sign is flipped
            // to move children with the finger.
            this.scroll(-1*distanceX);

            return true;
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onShowPress(MotionEvent e) {
        // Do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // NO_CENTERED_ITEM here means no child was hit; the tap is then left unconsumed.
        int index = this.getIndexByTap(e.getX());

        if (index != NO_CENTERED_ITEM) {
            // Get the selected child
            View child = this.getChildAt(index);

            // Call onclick listener
            if(this.mOnClickListener != null) {
                // Children were added in adapter order, so the child index is also the adapter
                // position.
                this.mOnClickListener.onPosterItemClick(this, child, index, this.getAdapter().getItemId(index));
            }

            return true;
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retValue = false;

        if(!this.mBlocked) {
            retValue = this.mGestureDetector.onTouchEvent(event);
            // Lets the next fling snap into slots again once it ends.
            this.mIntoSlots = false;

            // When the finger is lifted and no fling is running, snap the
            // centered view into the center area
            if (event.getAction() == MotionEvent.ACTION_UP && this.mFlinger.mScroller.isFinished()) {
                this.scrollIntoSlots(event.getX());
            }
        }

        return retValue;
    }

    /**
     * Scroll.
     * @param distanceX the distance x
     */
    public void scroll(float distanceX) {
        // Trimming comes first so the first or last child stops at the center area's edge instead
        // of passing it. A zero distance moves nothing and skips invalidate().
        if (this.getChildCount() == 0 || this.mCenterAreaDetector == null) {
            return;
        }

        float distanceXRefactored = 0;

        if(distanceX > 0) {
            distanceXRefactored = this.trimLeft(distanceX);
        } else if(distanceX < 0) {
            distanceXRefactored = this.trimRight(distanceX);
        }

        int numChildren = getChildCount();

        if (distanceX > 0) {
            for (int i = numChildren - 1; i >= 0; i--) {
                this.scroll(distanceXRefactored, i);
            }

            this.invalidate();
        } else if (distanceX < 0) {
            for (int i = 0; i < numChildren; i++) {
                this.scroll(distanceXRefactored, i);
            }

            this.invalidate();
        }
    }

    /**
     * Scroll the related view on X axis.
     * @param distanceX the distance X
     * @param i the element number
     */
    private void scroll(float distanceX, int i) {
        View view = this.getChildAt(i);

        // The cast drops the fraction, e.g. 2.7 becomes 2.
        view.offsetLeftAndRight((int) distanceX);

        if (this.mCenterAreaDetector.isIn(view)) {
            // Must come before mCenterPosition is updated, because the listener fires only when
            // the index changes.
            this.performPosterItemCentered(view, i);
            this.mCenterPosition = i;
        }

        // Children straddling an edge of the gallery get the outer alpha, and children fully
        // inside get 1. Children entirely outside keep whatever alpha they had.
        Rect viewRect = this.getVisibleRect(i);

        if (this.mViewAreaDetector.isToLeft(viewRect)) {
            view.setAlpha(this.mAttrOuterAlpha);
        } else if (this.mViewAreaDetector.isToRight(viewRect)) {
            view.setAlpha(this.mAttrOuterAlpha);
        } else if (this.mViewAreaDetector.isIn(view)) {
            view.setAlpha(1F);
        }
    }

    /**
     * Snaps the centered view into the center area, in the direction
     * the finger moved since it went down.
     * @param x the x position
     */
    private void scrollIntoSlots(float x) {
        // The direction is where the finger moved since ACTION_DOWN. Zero leaves everything in
        // place, as does the absence of a centered child.
        float delta = x - this.mLastDown;

        View centeredView = this.getChildAt(this.mCenterPosition);

        if (centeredView == null || this.mCenterAreaDetector == null) {
            return;
        }

        if (delta > 0) {
            // Aligns the centered child's right edge with the area's right edge. For example, area
            // right 500 and child right 470 scroll by 30.
            this.mFlinger.scrollByDistanceX(this.mCenterAreaDetector.getRight() - centeredView.getRight());
        } else if (delta < 0) {
            this.mFlinger.scrollByDistanceX(this.mCenterAreaDetector.getLeft() - centeredView.getLeft());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);

        this.setupChildren();
    }

    /**
     * Set up children.
     */
    private void setupChildren() {
        SpinnerAdapter adapter = this.getAdapter();

        if (adapter != null) {
            int count = adapter.getCount();

            for (int i = 0; i < count; i++) {
                // Each view is created fresh, without a convert view.
                View child = adapter.getView(i, null, this);
                // Adapter views must carry PosterGallery.LayoutParams, since onMeasure reads their
                // width and height. Any other type fails this cast.
                this.addViewInLayout(child, i, (LayoutParams) child.getLayoutParams());

                // Picks the middle child, or the lower of the two middles for an even count: 4
                // gives 1, 5 gives 2. An empty adapter leaves the position unchanged.
                if(count % 2 == 0) {
                    this.mCenterPosition = (count / 2) - 1;
                } else {
                    this.mCenterPosition =(int) Math.floor(count / 2);
                }
            }
        }

        // Only marks this view for re-layout; it does not request a pass from the parent.
        this.forceLayout();
    }

    /**
     * Init the basic elements.
     */
    private void init() {
        this.mGestureDetector = new GestureDetector(this.getContext(), this);
    }

    /**
     * Init xml attributes.
     * @param context the context
     * @param attrs the attribute set
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, Keys.PosterGalleryAttrs.PosterGallery);

        // The indexes follow the styleable array order: 0 intra margin, 1 outer alpha, 2 scroll
        // duration, 3 into-slots duration. Each falls back to its default when unset.
        this.mAttrScrollDuration = a.getInt(2, PosterGallery.DEFAULT_SCROLL_DURATION);

        this.mAttrScrollIntoSlotsDuration = a.getInt(3, PosterGallery.DEFAULT_SCROLL_DURATION);

        this.mAttrIntraMargin = a.getDimension(0, PosterGallery.DEFAULT_INTRA_MARGIN);

        this.mAttrOuterAlpha = a.getFloat(1, PosterGallery.DEFAULT_OUTER_ALPHA);

        // The TypedArray must not be read after it is recycled.
        a.recycle();
    }

    /**
     * This function is called in onLayout. Here we layout the centered
     * ImageView
     * @param left the left
     * @param top the top
     * @param right the right
     * @param bottom the bottom
     * @return the center position
     */
    private int onLayoutCenter(int left, int top, int right, int bottom) {
        View centeredView = this.getChildAt(this.mCenterPosition);

        int center = 0;

        if (centeredView != null) {
            int childWidth = centeredView.getMeasuredWidth();

            // Centers the child horizontally at the top; for example, width 1000 and child 200
            // give left 400.
            int contentPadding = (right - left) / 2 - (childWidth / 2);

            centeredView.layout(contentPadding, 0, contentPadding + centeredView.getMeasuredWidth(), 0 + centeredView.getMeasuredHeight());

            center = right - left / 2;
        }

        return center;
    }

    /**
     * Here we layout all the left ImageView.
     */
    private void onLayoutLeft() {
        if (this.mCenterAreaDetector != null) {
            // Children are placed right to left, starting one intra margin left of the center
            // area. With area left 400, margin 100 and widths of 200, they land at [100, 300],
            // then [-200, 0].
            int left = (int) (this.mCenterAreaDetector.getLeft() - this.mAttrIntraMargin);

            for (int i = this.getCenterPosition() - 1; i >= 0; i--) {
                View view = this.getChildAt(i);

                int width = view.getMeasuredWidth();

                view.layout(left - width, 0, left, 0 + view.getMeasuredHeight());

                // The compound assignment truncates to int at each step, so a fractional margin
                // drifts: 300 - (200 + 12.5) gives 87.
                left -= (width + this.mAttrIntraMargin);

                Rect viewRect = this.getVisibleRect(i);

                // Only a child straddling the gallery's left edge is dimmed here; the others keep
                // their alpha.
                if (this.mViewAreaDetector.isToLeft(viewRect)) {
                    view.setAlpha(this.mAttrOuterAlpha);
                }
            }
        }
    }

    /**
     * Here we layout all the right ImageView.
     */
    private void onLayoutRight() {
        if (this.mCenterAreaDetector != null) {
            // Mirrors onLayoutLeft, placing children left to right from one intra margin past the
            // center area.
            int left = (int) (this.mCenterAreaDetector.getRight() + this.mAttrIntraMargin);

            int count = this.getChildCount();

            for (int i = this.getCenterPosition() + 1; i < count; i++) {
                View view = this.getChildAt(i);

                int width = view.getMeasuredWidth();

                view.layout(left, 0, left + width, 0 + view.getMeasuredHeight());

                left += (width + this.mAttrIntraMargin);

                Rect viewRect = this.getVisibleRect(i);

                if (this.mViewAreaDetector.isToRight(viewRect)) {
                    view.setAlpha(this.mAttrOuterAlpha);
                }
            }
        }
    }

    /**
     * Finds the child under the tapped position.
     * @param x the click x-axis
     * @return the index of the tapped child, or {@link #NO_CENTERED_ITEM}
     */
    private int getIndexByTap(float x) {
        int index;
        int count = this.getChildCount();

        for (index = 0; index < count; index++) {
            View child = this.getChildAt(index);

            // A child left of center also owns the gap up to the next child's left edge; for
            // example, child lefts 0 and 300 map x in [0, 300) to 0. Right of center, a child owns
            // the gap back to the previous child's right edge.
            if (index < this.mCenterPosition) {
                View leftView = this.getChildAt(index + 1);

                if ((x >= child.getLeft()) && (x < leftView.getLeft())) {
                    return index;
                }
            } else if (index > this.mCenterPosition) {
                View rightView = this.getChildAt(index - 1);

                if ((x <= child.getRight()) && (x > rightView.getRight())) {
                    return index;
                }
            }
        }

        // The center area is checked last and includes its margin.
        if (this.mCenterAreaDetector != null && this.mCenterAreaDetector.isIn(x)) {
            return this.mCenterPosition;
        } else {
            return -1;
        }
    }

    /**
     * Limits a scroll to the left so that the last view does not move
     * past the right edge of the center area.
     * @param x the scroll distance
     * @return the trimmed distance
     */
    private float trimRight(float x) {
        View rightView = (getChildAt(getChildCount() - 1));

        if (rightView.getRight() + x <= this.mCenterAreaDetector.getRight()) {
            // For example, area right 500, last child right 560 and x = -100 trim the distance to
            // -60.
            return this.mCenterAreaDetector.getRight() - rightView.getRight();
        }

        return x;
    }

    /**
     * Limits a scroll to the right so that the first view does not move
     * past the left edge of the center area.
     * @param x the scroll distance
     * @return the trimmed distance
     */
    private float trimLeft(float x) {
        View leftView = this.getChildAt(0);

        // For example, area left 300, first child left 250 and x = 80 trim the distance to 50.
        return leftView.getLeft() + x >= this.mCenterAreaDetector.getLeft() ?
                this.mCenterAreaDetector.getLeft() - leftView.getLeft() : x;
    }

    /**
     * Get visible rectangle.
     * @param index the index
     * @return the rectangle
     */
    protected Rect getVisibleRect(int index) {
        View view = this.getChildAt(index);

        // Shifted by the gallery's own left so it matches mViewAreaDetector, which is built from
        // this view's position in its parent.
        return new Rect(getLeft() + view.getLeft(), view.getTop(), getLeft() + view.getRight(), view.getBottom());
    }

    /**
     * Perform poster item centered.
     * @param view the view
     * @param index the index
     */
    private void performPosterItemCentered(View view, int index) {
        if(this.mOnScrollListener != null) {
            // Fires only when the centered index actually changes.
            if (mCenterPosition != index) {
                this.mOnScrollListener.onPosterItemCentered(this, view, index, this.getAdapter().getItemId(index));
            }
        }
    }

    /**
     * On click listener.
     */
    public static interface OnClickListener {

        /**
         * Performs a click event.
         * @param gallery the gallery
         * @param view the view
         * @param index the position
         * @param id the id
         */
        public void onPosterItemClick(PosterGallery gallery, View view, int index, long id);
    }

    /**
     * On scroll listener.
     */
    public static interface OnScrollListener {

        /**
         * Performs a scroll event.
         * @param gallery the gallery
         * @param view the view
         * @param index the position
         * @param id the id
         */
        public void onPosterItemCentered(PosterGallery gallery, View view, int index, long id);
    }

    /**
     * LayoutParams.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * Default constructor.
         * @param width the width
         * @param height the height
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Default constructor.
         * @param c the context
         * @param attrs the attrs
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        /**
         * Default constructor.
         * @param source the source
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Setter {@link PosterGallery#mAttrIntraMargin}.
     * @param intraMargin the intra margin
     */
    public void setIntraMargin(int intraMargin) {
        this.mAttrIntraMargin = intraMargin;
    }

    /**
     * Setter {@link PosterGallery#mAttrScrollDuration}.
     * @param scrollDuration the scroll duration
     */
    public void setScrollDuration(int scrollDuration) {
        this.mAttrScrollDuration = scrollDuration;
    }

    /**
     * Setter {@link PosterGallery#mAttrScrollIntoSlotsDuration}.
     * @param scrollIntoSlotDuration the scroll into slot duration
     */
    public void setScrollIntoSlotDuration(int scrollIntoSlotDuration) {
        this.mAttrScrollIntoSlotsDuration = scrollIntoSlotDuration;
    }

    /**
     * Setter {@link PosterGallery#mAttrOuterAlpha}.
     * @param outerAlpha the external alpha value
     */
    public void setOuterAlpha(float outerAlpha) {
        this.mAttrOuterAlpha = outerAlpha;
    }

    /**
     * Setter {@link PosterGallery#mCenterPosition}.
     * @param centerPosition the center position
     */
    public void setCenterPosition(int centerPosition) {
        // Takes effect at the next onLayout; nothing is repositioned here.
        this.mCenterPosition = centerPosition;
    }

    /**
     * Setter {@link PosterGallery#mOnClickListener}.
     * @param onClickListener the on click listener
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * Setter {@link PosterGallery#mOnScrollListener}.
     * @param onScrollListener the on scroll listener
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    /**
     * Setter {@link PosterGallery#mBlocked}.
     * @param blocked the blocked flag
     */
    public void setBlocked(boolean blocked) {
        // While blocked, touches are ignored and onTouchEvent returns false; a running animation
        // still completes.
        this.mBlocked = blocked;
    }
}
