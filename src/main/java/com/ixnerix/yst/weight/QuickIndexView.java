/*
 * Draws a column of index labels, A–Z plus # by default, each in an equal-height cell, and maps
 * touches to a cell. Pressing or dragging reports the letter to the listener and can pop a centred
 * toast, but only when the cell differs from touchIndex, so sliding within one cell reports once.
 * touchIndex is cleared on release or cancel and when setLetters replaces the list, so the next
 * press always reports.
 */
package com.ixnerix.yst.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通讯录右侧的字母索引条：按下或滑动到某个字母时回调 onLetterChange。
 */
public class QuickIndexView extends View {

    private List<String> letters = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int touchIndex = -1;
    private boolean showLetterHint = true;
    private Toast hintToast;
    private OnLetterChangeLisntener onLetterChangeLisntener;

    public QuickIndexView(Context context) {
        this(context, null);
    }

    public QuickIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(List<String> letters) {
        // Null becomes an empty list; a given list is stored as is.
        this.letters = letters == null ? new ArrayList<String>() : letters;
        touchIndex = -1;
        invalidate();
    }

    public void setShowLetterHint(boolean showLetterHint) {
        this.showLetterHint = showLetterHint;
    }

    private float cellHeight() {
        // Height is split evenly: 540 px over 27 labels gives 20 px cells; an empty list gives 0,
        // which onTouchEvent treats as no target.
        return letters.isEmpty() ? 0 : (float) getHeight() / letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = cellHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            // Baseline that centres the glyph in cell i: the cell midpoint minus the midpoint of
            // ascent (negative) and descent. With 20 px cells, i 2 centres on y 50.
            float y = cellHeight * i + cellHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float cellHeight = cellHeight();
                // Avoids dividing by zero when there are no letters or no height yet, while still
                // consuming the gesture.
                if (cellHeight <= 0) {
                    return true;
                }
                // Example: y 55 with 20 px cells gives 2, "C". y past the bottom gives an index ≥
                // size and is ignored; y just above the top truncates toward zero to 0.
                int index = (int) (event.getY() / cellHeight);
                if (index >= 0 && index < letters.size() && index != touchIndex) {
                    touchIndex = index;
                    String letter = letters.get(index);
                    showHint(letter);
                    if (onLetterChangeLisntener != null) {
                        onLetterChangeLisntener.onLetterChange(letter);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchIndex = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void showHint(String letter) {
        if (!showLetterHint) {
            return;
        }
        // Cancels the previous toast so fast drags don't queue a backlog of letters.
        if (hintToast != null) {
            hintToast.cancel();
        }
        hintToast = Toast.makeText(getContext(), letter, Toast.LENGTH_SHORT);
        hintToast.setGravity(Gravity.CENTER, 0, 0);
        hintToast.show();
    }

    public void setOnLetterChangeLisntener(OnLetterChangeLisntener onLetterChangeLisntener) {
        this.onLetterChangeLisntener = onLetterChangeLisntener;
    }

    public interface OnLetterChangeLisntener {
        void onLetterChange(String letter);
    }
}
