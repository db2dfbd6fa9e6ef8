/*
 * A text view that, after drawing its text, paints a filled rectangle from the left edge across
 * mProgressPerc percent of its width, plus a line of the same width along the bottom. The
 * percentage and both colors come from styled attributes when the view is inflated, and the
 * customOp setters can change them later; each setter invalidates the view so it redraws. The
 * rectangles are recomputed from the measured width on every draw.
 */
package it.sky.river.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import keys.Styleable;

import it.sky.river.RiverApplication;
import it.sky.river.ui.sky.SkyFontTextView;

public class ProgressTextView extends SkyFontTextView {

    public static final float STATE_100 = 100F;
    public static final float STATE_0 = 0F;

    private final Paint MAIN_PAINT = new Paint();
    private final Paint LINE_PAINT = new Paint();
    private final Rect MAIN_RECT = new Rect();
    private final Rect LINE_RECT = new Rect();
    // l'altezza della linea
    private final int LINE_SPREAD = 3;

    private int mProgressColor;
    private int mProgressLineColor;
    private float mProgressPerc = STATE_0; // da 0 a 100

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
        initPaint();
    }

    public ProgressTextView(Context context) {
        super(RiverApplication.getInstance());
        initPaint();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.ProgressTextView.PROGRESS_TEXT_VIEW_ATTRS);
        // Indices 0 to 2 read the percentage, fill color and line color in the order of that
        // attribute array. Unlike customOpSetProgressPerc, this path takes the percentage without
        // clamping it.
        mProgressPerc = typedArray.getFloat(0, STATE_0);
        mProgressColor = typedArray.getColor(1, android.R.color.transparent);
        mProgressLineColor = typedArray.getColor(2, android.R.color.transparent);
        MAIN_PAINT.setColor(mProgressColor);
        LINE_PAINT.setColor(mProgressLineColor);
        typedArray.recycle();
    }

    private void initPaint() {
        LINE_PAINT.setAntiAlias(true);
        MAIN_PAINT.setAntiAlias(true);
    }

    private void initRect(Canvas canvas) {
        // inizializion del rect per il disegno del riempimento
        MAIN_RECT.top = 0;
        MAIN_RECT.left = 0;
        // The width scales with the percentage: with a measured width of 400 and 25 percent, right
        // = 400 * 0.25 = 100.
        MAIN_RECT.right = (int) ( getMeasuredWidth() * ( mProgressPerc / 100 ) );
        MAIN_RECT.bottom = canvas.getHeight();

        // inizializion del rect per il disegno della linea di progresso
        LINE_RECT.left = 0;
        LINE_RECT.right = (int) ( getMeasuredWidth() * ( mProgressPerc / 100 ) );
        LINE_RECT.bottom = canvas.getHeight();
        // The line covers the bottom LINE_SPREAD (3) pixels of the canvas, for example top 47 and
        // bottom 50 on a 50-pixel-high canvas.
        LINE_RECT.top = LINE_RECT.bottom - LINE_SPREAD;
    }

    public void customOpSetProgressColor(int color){
        mProgressColor = color;
        MAIN_PAINT.setColor(mProgressColor);
        invalidate();
    }

    public void customOpSetProgressLineColor(int color){
        mProgressLineColor = color;
        LINE_PAINT.setColor(mProgressLineColor);
        invalidate();
    }

    /**
     * @param percentage:da 0 a 100
     * */
    public void customOpSetProgressPerc(float percentage){
        // Clamps the value to 0..100, so 150 becomes 100 and -5 becomes 0, and the fill never goes
        // past the view width.
        if(percentage > 100)
            mProgressPerc = 100F;
        else if(percentage < 0 )
            mProgressPerc = 0F;
        else
            mProgressPerc = percentage;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // prendo i dati per l'inizializzazione del rect.
        initRect(canvas);


        // disegno la riga di ogni elemento.
        canvas.drawRect(MAIN_RECT, MAIN_PAINT);
        // The line is drawn after the fill so that it stays visible on top of it.
        canvas.drawRect(LINE_RECT, LINE_PAINT);


    }
}
