/*
 * Line chart drawn directly on a canvas. setData and setSaleInfo each clear and refill the shared
 * series and label lists, then request a redraw. onDraw scales every series against one common
 * maximum, so both traffic lines share the vertical axis. The x positions are spaced evenly by
 * point index, not by time value.
 */
package com.ixnerix.yst.weight.flowing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ixnerix.yst.entity.company.vip.PointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 客流/销售分析的折线图：横轴为时间点，纵轴为数量（客流）或金额（销售）。
 * 客流图有两条线（进店、购买），销售图一条线（金额）。标题显示总数或总金额。
 */
public class FlowingChatView extends View {

    /**
     * Line colors by series index: the first series uses the first color and the second series the
     * second; any further series would repeat them.
     */
    private static final int[] LINE_COLORS = {Color.parseColor("#52bff1"), Color.parseColor("#fb8935")};

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One value array per line, in the order the lines were added.
     */
    private final List<float[]> series = new ArrayList<>();
    /**
     * X-axis labels, taken from the point times of the first series added.
     */
    private final List<String> labels = new ArrayList<>();
    private String title = "";
    /**
     * 选中的统计周期（页签下标）
     */
    private int period;

    public FlowingChatView(Context context) {
        this(context, null);
    }

    public FlowingChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowingChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        axisPaint.setColor(Color.parseColor("#dddddd"));
        axisPaint.setStrokeWidth(1);
    }

    /**
     * Converts dp to pixels using the current display density.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 客流图
     *
     * @param inCount  进店总数
     * @param icPoints 各时间点进店数
     * @param bcPoints 各时间点购买数
     * @param period   统计周期
     */
    public void setData(int inCount, List<PointInfo> icPoints, List<PointInfo> bcPoints, int period) {
        this.period = period;
        title = String.valueOf(inCount);
        series.clear();
        labels.clear();
        // Entry counts become the first line and purchase counts the second; a null list adds no
        // line.
        addSeries(icPoints, false);
        addSeries(bcPoints, false);
        invalidate();
    }

    /**
     * 销售图
     *
     * @param totalMoney 总金额
     * @param points     各时间点金额
     * @param period     统计周期
     */
    public void setSaleInfo(String totalMoney, List<PointInfo> points, int period) {
        this.period = period;
        // A null total shows as an empty title.
        title = totalMoney == null ? "" : totalMoney;
        series.clear();
        labels.clear();
        addSeries(points, true);
        invalidate();
    }

    private void addSeries(List<PointInfo> points, boolean money) {
        if (points == null) {
            return;
        }
        float[] values = new float[points.size()];
        for (int i = 0; i < points.size(); i++) {
            PointInfo point = points.get(i);
            // Money strings are parsed; counts are used directly.
            values[i] = money ? parseMoney(point.money) : point.count;
            // Labels come from the first series; a later series adds more only while the list is
            // still shorter than its own point count.
            if (labels.size() < points.size()) {
                labels.add(point.time == null ? "" : point.time);
            }
        }
        series.add(values);
    }

    /**
     * Empty, null or unparseable amounts become 0, so one bad point is drawn on the axis instead
     * of throwing.
     */
    private static float parseMoney(String money) {
        if (TextUtils.isEmpty(money)) {
            return 0;
        }
        try {
            return Float.parseFloat(money);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to 200dp unless the parent fixes or caps it; width always takes the full
        // size offered.
        int height = resolveSize((int) dp(200), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float padding = dp(16);
        float textHeight = textPaint.getTextSize();
        // The title's baseline sits at the padding line, so the title text rises above it.
        canvas.drawText(title, padding, padding, textPaint);
        float left = padding;
        float right = getWidth() - padding;
        float top = padding + textHeight;
        // The plot keeps one text height clear above for the title and one below for the labels.
        float bottom = getHeight() - padding - textHeight;
        canvas.drawLine(left, bottom, right, bottom, axisPaint);

        // Max starts at 0, so data that is all zero or all negative leaves max at 0 and puts every
        // point on the axis.
        float max = 0;
        int count = 0;
        for (float[] values : series) {
            count = Math.max(count, values.length);
            for (float value : values) {
                max = Math.max(max, value);
            }
        }
        // When there are no points, only the title and the axis are drawn.
        if (count == 0) {
            return;
        }
        // Example: 5 points between left 16 and right 316 give a step of 75. A single point gets
        // step 0 and sits at the left edge.
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        for (int i = 0; i < labels.size(); i++) {
            canvas.drawText(labels.get(i), left + step * i, getHeight() - padding / 2, textPaint);
        }
        for (int s = 0; s < series.size(); s++) {
            float[] values = series.get(s);
            linePaint.setColor(LINE_COLORS[s % LINE_COLORS.length]);
            Path path = new Path();
            for (int i = 0; i < values.length; i++) {
                float x = left + step * i;
                // Example: bottom 170, top 30, max 200 and value 50 give 170 − 140 × 50/200 = 135.
                // The max <= 0 check avoids dividing by zero.
                float y = max <= 0 ? bottom : bottom - (bottom - top) * values[i] / max;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, linePaint);
        }
    }
}
