/*
 * A horizontal ProgressBar that writes its progress as a percentage in the middle of the bar.
 */
package yst.ixnerix.library.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private String text = "0%";

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        // The horizontal style is the default, so a bar declared without a style still draws as a
        // bar.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        // The text is worked out again here because field initialisers only run after the super
        // constructor has returned.
        updateText(getProgress());
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The text is derived from the progress the caller passed in, not from the value the base
        // class kept.
        super.setProgress(progress);
        updateText(progress);
        invalidate();
    }

    private void updateText(int progress) {
        int max = getMax();
        // Integer division truncates: progress 33 of max 200 gives 3300 / 200 = 16%. A max of 0 or
        // less shows 0%.
        text = (max > 0 ? progress * 100 / max : 0) + "%";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // getTextBounds measures the glyph box from the drawing origin, so subtracting left and
        // centerY puts the box's middle on the view's middle. For a width of 200, a text 30 wide
        // and left 1, x is 84.
        float x = (getWidth() - textBounds.width()) / 2f - textBounds.left;
        float y = getHeight() / 2f - textBounds.centerY();
        canvas.drawText(text, x, y, textPaint);
    }
}
