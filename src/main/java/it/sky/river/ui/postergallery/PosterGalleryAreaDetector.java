package it.sky.river.ui.postergallery;

import android.graphics.Rect;
import android.view.View;

/**
 * Central area detector.
 */
public class PosterGalleryAreaDetector {

    /**
     * Bottom limit.
     */
    private final int mBottom;

    /**
     * Left limit.
     */
    private final int mLeft;

    /**
     * Margin value.
     */
    private final int mMargin;

    /**
     * Right limit.
     */
    private final int mRight;

    /**
     * Top limit.
     */
    private final int mTop;

    /**
     * Default constructor.
     * @param left the left position
     * @param top the top size
     * @param right the right position
     * @param bottom the bottom position
     * @param margin the margin size
     */
    public PosterGalleryAreaDetector(int left, int top, int right, int bottom,
            int margin) {
        this.mLeft = left;
        this.mTop = top;
        this.mRight = right;
        this.mBottom = bottom;
        this.mMargin = margin;
    }

    /**
     * Getter {@link PosterGalleryAreaDetector#mBottom}.
     * @return {@link PosterGalleryAreaDetector#mBottom}
     */
    public int getBottom() {
        return this.mBottom;
    }

    /**
     * Getter center of the main detecting area.
     * @return the center of the main detecting area
     */
    public int getCenter() {
        // Integer division: left 100 and right 301 give 201.
        return this.mRight - ((this.mRight - this.mLeft) / 2);
    }

    /**
     * Getter half size of the detect area.
     * @return half size of the detect area
     */
    public int getHalf() {
        // Integer division drops the odd pixel: width 201 gives 100.
        return (this.mRight - this.mLeft) / 2;
    }

    /**
     * Getter mLeft.
     * @return mLeft
     */
    public int getLeft() {
        return this.mLeft;
    }

    /**
     * Left cover percentage relative to the passed view.
     * @param rect the rectangle
     * @return the percentage
     */
    public float getLeftCoverPerc(Rect rect) {
        // Not clamped, so the result can be below 0 or above 1. A zero-width area yields an
        // infinite or NaN result.
        return ((float) (rect.right - getLeft()) / (float) getWidth());
    }

    /**
     * Getter {@link PosterGalleryAreaDetector#mMargin}.
     * @return {@link PosterGalleryAreaDetector#mMargin}
     */
    public int getMargin() {
        return this.mMargin;
    }

    /**
     * Getter {@link PosterGalleryAreaDetector#mRight}.
     * @return {@link PosterGalleryAreaDetector#mRight}
     */
    public int getRight() {
        return this.mRight;
    }

    /**
     * Right cover percentage relative to the passed view.
     * @param rect the rectangle
     * @return the percentage
     */
    public float getRightCoverPerc(Rect rect) {
        return ((float) (getRight() - rect.left) / (float) getWidth());
    }

    /**
     * Getter mTop.
     * @return mTop
     */
    public int getTop() {
        return this.mTop;
    }

    /**
     * Getter {@link PosterGalleryAreaDetector#mRight} -
     * {@link PosterGalleryAreaDetector#mLeft}.
     * @return {@link PosterGalleryAreaDetector#mRight} -
     *         {@link PosterGalleryAreaDetector#mLeft}
     */
    public int getWidth() {
        return this.mRight - this.mLeft;
    }

    /**
     * Getter the rectangle is from the left of this area detector.
     * @param rect the rectangle
     * @return the rectangle is from the left of this area detector
     */
    public boolean isFromLeft(Rect rect) {
        return (rect.right >= getLeft()) && (rect.right <= getRight());
    }

    /**
     * Getter the rectangle is from the right of this area detector.
     * @param rect the rectangle
     * @return the rectangle is from the right of this area detector
     */
    public boolean isFromRight(Rect rect) {
        return (rect.left <= getRight()) && (rect.left >= getLeft());
    }

    /**
     * Check if it falls into the detecting area.
     * @param x the x position
     * @return true if it falls into the detecting area, false otherwise
     */
    public boolean isIn(float x) {
        // Inclusive and widened by the margin on both sides: left 400, right 600 and margin 20
        // accept [380, 620].
        return (x >= getLeft() - getMargin()) && (x <= getRight() + getMargin());
    }

    /**
     * Check if the passed view falls into the detecting area.
     * @param view the view
     * @return true if the passed view falls into the detecting area, false
     *         otherwise
     */
    public boolean isIn(View view) {
        // The whole view must lie within the area widened by the margin.
        return (view.getLeft() >= getLeft() - getMargin())
                && (view.getRight() <= getRight() + getMargin());
    }

    /**
     * Check if the rectangle is to the left of this area detector.
     * @param rect the rectangle
     * @return true if the rectangle is to the left of this area detector, false
     *         otherwise
     */
    public boolean isLeft(Rect rect) {
        // Entirely left of the area, unlike isToLeft, which requires the rect to straddle the left
        // edge.
        return (rect.right <= getLeft()) && (rect.left < getLeft());
    }

    /**
     * Check if the rectangle is to the right of this area detector.
     * @param rect the rectangle
     * @return true if the rectangle is to the right of this area detector, false
     *         otherwise
     */
    public boolean isRight(Rect rect) {
        return (rect.left >= getRight()) && (rect.right > getRight());
    }

    /**
     * Check if it is to left.
     * @param rect the rect
     * @return true if it is to left.
     */
    public boolean isToLeft(Rect rect) {
        // The rect straddles the left edge, with its right end inside the area.
        return (rect.left < getLeft()) && (rect.right > getLeft())
                && (rect.right < getRight());
    }

    /**
     * Check if it is to right.
     * @param rect the rect
     * @return true if it is to right.
     */
    public boolean isToRight(Rect rect) {
        // The rect straddles the right edge, with its left end inside the area.
        return (rect.right > getRight()) && (rect.left > getLeft())
                && (rect.left < getRight());
    }

    /**
     * Getter the detecting area by view.
     * @param view the view
     * @return the detecting area by view
     */
    public static PosterGalleryAreaDetector getDetectAreaByView(View view) {
        PosterGalleryAreaDetector detectArea = null;

        if (view != null) {
            // The margin is 10% of the measured width, truncated: 205 gives 20.
            int margin = (10 * view.getMeasuredWidth()) / 100;

            // Uses the measured size rather than the laid-out size. A null view yields a null
            // detector.
            detectArea = new PosterGalleryAreaDetector(view.getLeft(), view.getTop(),
                    view.getLeft() + view.getMeasuredWidth(), view.getTop() + view.getMeasuredHeight(), margin);
        }

        return detectArea;
    }
}
