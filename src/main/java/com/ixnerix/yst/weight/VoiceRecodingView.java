/*
 * Draws a stack of white horizontal bars from the bottom up, one per volume step, each bar wider
 * than the one below it; setVoiceValum stores the clamped step and triggers a redraw.
 */
package com.ixnerix.yst.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音时的音量指示：按音量大小画出若干格。
 */
public class VoiceRecodingView extends View {

    private static final int MAX_LEVEL = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int level;

    public VoiceRecodingView(Context context) {
        super(context);
        init();
    }

    public VoiceRecodingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceRecodingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.WHITE);
    }

    /**
     * @param valum 音量等级，0 到 7
     */
    public void setVoiceValum(int valum) {
        // Out-of-range input is clamped, so -2 gives 0 bars and 10 gives 7.
        level = Math.max(0, Math.min(MAX_LEVEL, valum));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The height is split into 14 slots that alternate bar and gap. With height 140 and width
        // 70, bar 0 spans y 130–140 and is 10 wide, bar 1 spans 110–120 and is 20 wide, and bar 6
        // is full width.
        float cellHeight = getHeight() / (float) (MAX_LEVEL * 2);
        for (int i = 0; i < level; i++) {
            float bottom = getHeight() - i * cellHeight * 2;
            float width = getWidth() * (i + 1) / (float) MAX_LEVEL;
            canvas.drawRect(0, bottom - cellHeight, width, bottom, paint);
        }
    }
}
