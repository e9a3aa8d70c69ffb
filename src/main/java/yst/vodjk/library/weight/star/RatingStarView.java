/*
 * Draws a read-only row of five stars for a whole-number rating: the first rating stars are
 * filled, the rest are grey. Each star takes an equal share of the width and is sized to fit it.
 */
package yst.vodjk.library.weight.star;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class RatingStarView extends View {

    private static final int STAR_COUNT = 5;
    private static final int STAR_ON_COLOR = Color.parseColor("#fbac7e");
    private static final int STAR_OFF_COLOR = Color.parseColor("#dddddd");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * Defaults to 0, so every star is grey until setRating is called.
     */
    private int rating;

    public RatingStarView(Context context) {
        this(context, null);
    }

    public RatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        // Clamped like ProperRatingBar: 9 becomes 5 and -1 becomes 0.
        this.rating = Math.max(0, Math.min(STAR_COUNT, rating));
        // Only schedules a redraw, because the rating changes the colours and not the size.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is 16dp per star: at density 2 that is 32px, so the wrap size is 160px
        // wide and 32px high plus padding, and resolveSize keeps it within the parent's limits.
        int defaultStar = (int) (16 * getResources().getDisplayMetrics().density);
        int width = resolveSize(defaultStar * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(defaultStar + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Splits the content width into five equal cells: 200px wide with no padding gives cells
        // of 40px.
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
        // Takes the smaller of cell width and content height, so a star fits a short, wide view as
        // well as a narrow one.
        float size = Math.min(cell, getHeight() - getPaddingTop() - getPaddingBottom());
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            // Centres each star in its cell: with 40px cells, star 0 sits at x 20 and star 1 at x
            // 60.
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            // A radius of 0.45 of the size makes each star 0.9 of its cell, which leaves a gap
            // between neighbours.
            buildStar(cx, cy, size * 0.45f);
            paint.setColor(i < rating ? STAR_ON_COLOR : STAR_OFF_COLOR);
            canvas.drawPath(starPath, paint);
        }
    }

    /**
     * A five-pointed star with its top point up: outer points on radius r, inner corners on 0.4 r.
     */
    private void buildStar(float cx, float cy, float r) {
        // The one Path is reused for every star, so it must be cleared before the next star is
        // built.
        starPath.reset();
        for (int k = 0; k < 10; k++) {
            // Ten vertices spaced 36 degrees apart, starting at -90 degrees so that k = 0 is the
            // top point; even k are outer points and odd k are inner corners.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float radius = (k % 2 == 0) ? r : r * 0.4f;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        // Joins the last inner corner back to the top point so that the fill is closed.
        starPath.close();
    }
}
