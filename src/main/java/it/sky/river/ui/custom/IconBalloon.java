package it.sky.river.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

public class IconBalloon extends ImageView {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCounter;

    public IconBalloon(Context context) {
        super(context);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCounter(int counter) {
        mCounter = counter;
        setVisibility(counter > 0 ? View.VISIBLE : View.GONE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCounter <= 0) {
            return;
        }
        mTextPaint.setTextSize(getHeight() / 2f);
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(mCounter), getWidth() / 2f, y, mTextPaint);
    }
}
