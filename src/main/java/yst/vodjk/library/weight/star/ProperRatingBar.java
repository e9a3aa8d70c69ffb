/*
 * A row of five star ticks showing a whole-number rating: the first rating ticks are lit, the
 * rest are grey. While a RatingListener is set the ticks can be tapped, and tapping the n-th tick
 * sets the rating to n and tells the listener.
 */
package yst.vodjk.library.weight.star;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProperRatingBar extends LinearLayout {

    private static final int TOTAL_TICKS = 5;
    private static final String TICK = "\u2605";
    private static final int TICK_ON_COLOR = Color.parseColor("#fbac7e");
    private static final int TICK_OFF_COLOR = Color.parseColor("#dddddd");

    /**
     * Starts at TOTAL_TICKS, so all five ticks are lit until setRating is called; setRating keeps
     * it within 0..5.
     */
    private int rating = TOTAL_TICKS;
    private RatingListener listener;

    public ProperRatingBar(Context context) {
        this(context, null);
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Each tick's tag is the rating it stands for, one more than its index, so tapping the
        // third tick (tag 3) sets the rating to 3.
        for (int i = 0; i < TOTAL_TICKS; i++) {
            TextView tick = new TextView(context);
            tick.setText(TICK);
            tick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // 留出手指可点的大小
            int least = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
            tick.setMinWidth(least);
            tick.setMinHeight(least);
            tick.setGravity(Gravity.CENTER);
            tick.setTag(i + 1);
            tick.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a tap changes nothing, even though setListener(null) has
                    // already made the ticks unclickable.
                    if (listener != null) {
                        // The rating is set before onRatePicked, so the listener reads the new
                        // value through getRating.
                        setRating((Integer) v.getTag());
                        listener.onRatePicked(ProperRatingBar.this);
                    }
                }
            });
            // Ticks start unclickable, and only setListener turns them on, so a bar without a
            // listener ignores taps.
            tick.setClickable(false);
            addView(tick, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Colours the freshly added ticks for the starting rating of 5.
        redrawTicks();
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        // Clamps to 0..5, so setRating(7) stores 5 and setRating(-2) stores 0.
        this.rating = Math.max(0, Math.min(TOTAL_TICKS, rating));
        redrawTicks();
    }

    public void setListener(RatingListener listener) {
        this.listener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(listener != null);
        }
    }

    private void redrawTicks() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? TICK_ON_COLOR : TICK_OFF_COLOR);
        }
    }
}
