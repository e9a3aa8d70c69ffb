/*
 * Draws a pie chart with a legend directly on a Canvas. setData copies the points and title into
 * fields and requests a redraw, and onDraw reads those fields on every pass. The pie goes in the
 * left half of the view and one legend row per point runs down the right half, each swatch in its
 * slice's color.
 */
package com.ixnerix.yst.weight.flowing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ixnerix.yst.entity.company.vip.PointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员构成饼图（年龄、性别）：每个 PointInfo 一块，大小按 count，颜色取 color，右侧为图例。
 */
public class FlowingPieView extends View {

    /**
     * Fallback palette chosen by point index modulo its size: with five entries, index 6 gets the
     * second color.
     */
    private static final int[] DEFAULT_COLORS = {Color.parseColor("#52bff1"), Color.parseColor("#fb8935"),
            Color.parseColor("#72c878"), Color.parseColor("#b37beb"), Color.parseColor("#ee4e4e")};

    private final Paint piePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds a copy of the caller's list, so items added to or removed from that list later are not
     * drawn.
     */
    private final List<PointInfo> points = new ArrayList<>();
    private String title = "";

    public FlowingPieView(Context context) {
        this(context, null);
    }

    public FlowingPieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowingPieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setData(List<PointInfo> ratio, String title) {
        points.clear();
        if (ratio != null) {
            points.addAll(ratio);
        }
        this.title = title == null ? "" : title;
        invalidate();
    }

    /**
     * An empty, null or unparseable color string falls back to the palette instead of failing the
     * draw.
     */
    private int colorOf(int index) {
        String color = points.get(index).color;
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                // 颜色格式不对时用默认色
            }
        }
        return DEFAULT_COLORS[index % DEFAULT_COLORS.length];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 160dp unless an exact spec or a smaller upper limit says otherwise; width
        // always takes the size the parent offers.
        int height = resolveSize((int) dp(160), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float padding = dp(16);
        canvas.drawText(title, padding, padding, textPaint);
        // At 3 px per dp on a 720 by 480 px view, padding is 48 and min(360, 384) - 48 gives a 312
        // px diameter.
        float diameter = Math.min(getWidth() / 2f, getHeight() - padding * 2) - padding;
        // A view too small for a pie shows only the title, with no legend.
        if (diameter <= 0) {
            return;
        }
        RectF oval = new RectF(padding, padding * 1.5f, padding + diameter, padding * 1.5f + diameter);
        int total = 0;
        for (PointInfo point : points) {
            // Negative counts are treated as zero here and in each sweep, so the slices still
            // total 360 degrees.
            total += Math.max(point.count, 0);
        }
        float start = -90;
        float legendX = getWidth() / 2f + padding;
        float legendY = padding * 2;
        for (int i = 0; i < points.size(); i++) {
            PointInfo point = points.get(i);
            piePaint.setColor(colorOf(i));
            // Counts 3 and 1 give a total of 4 and sweeps of 270 and 90 degrees, starting at the
            // top and running clockwise. When the total is 0, only the legend is drawn.
            if (total > 0) {
                float sweep = 360f * Math.max(point.count, 0) / total;
                canvas.drawArc(oval, start, sweep, true, piePaint);
                start += sweep;
            }
            // The 8dp swatch rests on the text baseline, and legend rows are 18dp apart.
            canvas.drawRect(legendX, legendY - dp(8), legendX + dp(8), legendY, piePaint);
            String label = (point.name == null ? "" : point.name) + " " + (point.ratio == null ? "" : point.ratio);
            canvas.drawText(label, legendX + dp(12), legendY, textPaint);
            legendY += dp(18);
        }
    }
}
