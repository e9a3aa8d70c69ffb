/*
 * Draws a circular progress ring with its percentage in the middle. onDraw squares the area to the
 * smaller side, strokes a full white ring, overlays a blue arc proportional to progress over
 * maxProgress starting at the top, then fills the percent text. The setters only store values and,
 * for progress, request a redraw. The hint strings are stored and never drawn.
 */
package yst.vodjk.library.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比的圆形进度
 */
public class NumberCircleProgressBar extends View {

    private final int arcStrokeWidth = 8;
    private final int textStrokeWidth = 2;

    private final Paint paint;
    private final Context context;
    private final RectF arcBounds;

    private int maxProgress = 100;
    /**
     * Together with the default maximum, the view shows 30% until a progress value is set.
     */
    private int progress = 30;
    private String hint1;
    private String hint2;

    public NumberCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        arcBounds = new RectF();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        int rotio = 2;
        // A 300x200 view is treated as 200x200, with the drawing anchored at the top-left.
        if (!(height == width)) {
            height = Math.min(height, width);
            width = height;
        }

        paint.setAntiAlias(true);
        //背景线
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setStrokeWidth(arcStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The ring fills the middle half of the square: for 200 it spans 50 to 150.
        arcBounds.left = width / 4;
        arcBounds.top = height / 4;
        arcBounds.right = width * 3 / 4;
        arcBounds.bottom = height * 3 / 4;
        canvas.drawArc(arcBounds, -90, 360, false, paint);

        //进度条
        paint.setColor(Color.parseColor("#52bff1"));
        // Progress 30 of 100 gives 108 degrees, swept clockwise from -90, which is the top.
        float sweepAngle = (float) progress / (float) maxProgress * 360;
        canvas.drawArc(arcBounds, -90, sweepAngle, false, paint);

        //百分比
        paint.setStrokeWidth(textStrokeWidth);
        String drawText = progress + "%";
        // The text size is a sixth of the side, so 200 gives 33.
        int sp = height / 6;
        paint.setTextSize(sp);
        int textWidth = (int) paint.measureText(drawText, 0, drawText.length());
        paint.setStyle(Paint.Style.FILL);
        // x centers the text horizontally; the baseline at half the height plus half the text
        // size, 100 + 16 = 116 for a 200 side, puts the digits roughly mid-ring.
        canvas.drawText(drawText, width / rotio - textWidth / rotio, height / rotio + sp / rotio, paint);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        // Does not invalidate, so the new maximum shows on the next redraw.
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // hint2 always mirrors the percent string after this setter.
        setmTxtHint2(this.progress + "%");
        invalidate();
    }

    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        // postInvalidate makes this callable off the UI thread; unlike setProgress, it leaves
        // hint2 unchanged.
        this.postInvalidate();
    }

    public String getmTxtHint1() {
        return hint1;
    }

    public void setmTxtHint1(String mTxtHint1) {
        this.hint1 = mTxtHint1;
    }

    public String getmTxtHint2() {
        return hint2;
    }

    public void setmTxtHint2(String mTxtHint2) {
        this.hint2 = mTxtHint2;
    }
}
