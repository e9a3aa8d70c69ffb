/*
 * Draws a progress gauge: a track arc, a gradient arc covering progress/max of it, the progress
 * number in centred gradient text, a dot at the progress end and a ring of tick marks. Attributes
 * are read once in the constructor. Each setter stores its value and calls invalidate, which this
 * class overrides to rebuild all paints before redrawing. onMeasure derives the arc rectangle,
 * centre and tick sizes from the measured size and onDraw uses them, so drawing needs a prior
 * measure pass. State is saved to and restored from a Bundle keyed by field name.
 */
package com.ixnerix.yst.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnerix.yst.R;
import com.ixnerix.yst.utils.ViewUtil;

public class ArcProgressView extends View {

    public final int defaultUnfinishedStrokeColor = Color.rgb(72, 106, 176);
    public final int defaultTextColor = Color.rgb(66, 145, 241);
    public final int textGradientStart = Color.rgb(82, 241, 235);
    public final int textGradientEnd = Color.rgb(82, 191, 241);
    public final int indicatorGradientEnd = Color.rgb(219, 215, 209);
    public final int indicatorGradientStart = Color.rgb(248, 248, 246);
    /**
     * Starts at 18 sp, but the constructor overwrites it with 40 sp before attributes are read, so
     * 40 sp is the effective fallback text size.
     */
    public float defaultTextSize = ViewUtil.sp2px(getResources(), 18);
    public final int defaultSize = (int) ViewUtil.dp2px(getResources(), 100);
    /**
     * Assigned in the constructor (4 dp) before applyAttributes, which uses it as the stroke width
     * fallback.
     */
    public final float defaultStrokeWidth;

    /**
     * Colours and stop positions for the SweepGradient of the finished arc; both arrays must have
     * the same length.
     */
    public int[] gradientColors;

    public float[] gradientPositions;

    public int themeColor;
    public int midColor;
    public int startColor;

    public int max;
    public int progress = 0;
    public int finishedStrokeColor;
    public int unfinishedStrokeColor;

    public float strokeWidth;

    public float textSize;
    public int textColor;

    public float arcAngle;
    public RectF arcRect = new RectF();

    public Paint arcPaint;
    /**
     * 指示圆点
     */
    public Paint indicatorPaint;
    /**
     * 刻度线
     */
    public Paint tickPaint;
    /**
     * 显示当前进度的文字
     */
    public Paint textPaint;

    /**
     * Half the measured width, set in onMeasure and used as both the x and y of the gauge centre.
     */
    public float center;
    public int indicatorRadius;
    public int tickRadius;
    public int tickLength;
    public int tickStrokeWidth;


    public ArcProgressView(Context context) {
        this(context, null);
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initPaints runs last for a reason: setMax and setProgress inside applyAttributes already
     * call invalidate, which builds paints while strokeWidth is still 0. The final call rebuilds
     * them with the values that were read.
     */
    public ArcProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        defaultTextSize = ViewUtil.sp2px(getResources(), 40);
        defaultStrokeWidth = ViewUtil.dp2px(getResources(), 4);
        final TypedArray attributes = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.ArcProgress,
                        defStyleAttr, 0);
        applyAttributes(attributes);
        attributes.recycle();
        themeColor = context.getResources().getColor(R.color.theme_color);
        midColor = context.getResources().getColor(R.color.color_52f1eb);
        startColor = context.getResources().getColor(R.color.color_52e6ed);
        gradientColors = new int[]{startColor, midColor, themeColor, startColor};
        gradientPositions = new float[]{0.01f, 0.2f, 0.4f, 1f};
        initPaints();
    }

    public void applyAttributes(TypedArray attributes) {
        finishedStrokeColor = attributes.getColor(R.styleable.ArcProgress_arc_finished_color, Color.WHITE);

        unfinishedStrokeColor = attributes
                .getColor(R.styleable.ArcProgress_arc_unfinished_color,
                        defaultUnfinishedStrokeColor);

        textColor = attributes.getColor(R.styleable.ArcProgress_arc_text_color, defaultTextColor);
        textSize = attributes.getDimension(R.styleable.ArcProgress_arc_text_size, defaultTextSize);

        // 288° leaves a 72° gap. The dot and tick angles in onDraw are written for this value and
        // do not follow arcAngle.
        arcAngle = attributes.getFloat(R.styleable.ArcProgress_arc_angle, 288f);
        // setMax must come before setProgress, because setProgress reduces by getMax() and max is
        // still 0 before this line.
        setMax(attributes.getInt(R.styleable.ArcProgress_arc_max, 100));
        setProgress(attributes.getInt(R.styleable.ArcProgress_arc_progress, 0));
        strokeWidth = attributes.getDimension(R.styleable.ArcProgress_arc_stroke_width, defaultStrokeWidth);
    }

    public void initPaints() {
        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        arcPaint = new Paint();
        arcPaint.setColor(defaultUnfinishedStrokeColor);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.SQUARE);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStrokeWidth(0);
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Rebuilding paints here lets every setter's change to stroke width or text size reach the
     * next draw. It also discards the shader and transfer mode that onDraw put on arcPaint.
     */
    @Override
    public void invalidate() {
        initPaints();
        super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Canvas angles run clockwise from 3 o'clock, so 270 is straight up. With 288° the arc
        // starts at 126° and sweeps to 414° (that is, 54°), centring the gap at the bottom.
        float startAngle = 270 - arcAngle / 2f;

        // Float division: progress 50 of max 100 on a 288° arc gives a 144° sweep.
        float finishedSweepAngle = (float) getProgress() / getMax() * arcAngle; //圆弧绘制角度
        float finishedStartAngle = progress == 0 ? 0.01f : startAngle;
        arcPaint.setColor(unfinishedStrokeColor);
        // The track is drawn first, so the SRC_ATOP pass below paints the finished arc only where
        // the track already has pixels.
        canvas.drawArc(arcRect, startAngle, arcAngle, false, arcPaint);
        arcPaint.setColor(finishedStrokeColor);
        arcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        // SweepGradient positions are fractions of a full turn from 3 o'clock, not of the arc.
        // Because center is used for both axes, the gradient lines up with the arc only when the
        // view is square.
        Shader shader = new SweepGradient(center, center, gradientColors, gradientPositions);
        arcPaint.setShader(shader);
        canvas.drawArc(arcRect, finishedStartAngle, finishedSweepAngle, false, arcPaint);

        String text = String.valueOf(getProgress());
        if (!TextUtils.isEmpty(text)) {
            // The text gradient spans a fixed 200 px band around the centre, whatever the text
            // size.
            Shader textShader = new LinearGradient(center, center - 100, center, center + 100,
                    textGradientStart, textGradientEnd, Shader.TileMode.CLAMP);
            textPaint.setShader(textShader);
            textPaint.setTextSize(textSize);
            // ascent is negative, so this sum is descent minus the ascent height. For example,
            // ascent -30 and descent 8 give -22, and for a height of 200 the baseline is 111,
            // which centres the glyphs vertically.
            float textHeight = textPaint.descent() + textPaint.ascent();
            float textBaseY = (getHeight() - textHeight) / 2.0f;
            canvas.drawText(text, (getWidth() - textPaint.measureText(text)) / 2.0f, textBaseY, textPaint);
        }
        //画指示圆点
        double angle = (finishedSweepAngle + 36) / 180f * Math.PI;
        float startX = center - indicatorRadius * (float) Math.sin(angle);
        float startY = center + indicatorRadius * (float) Math.cos(angle);
        Shader indictorShader = new LinearGradient(startX, startY - 10, startX, startY + 10,
                indicatorGradientStart, indicatorGradientEnd, Shader.TileMode.CLAMP);
        indicatorPaint.setShader(indictorShader);
        // The dot has a fixed 20 px radius, and its centre lies 20 px inside the half width.
        canvas.drawCircle(startX, startY, 20, indicatorPaint);

        tickPaint.setColor(getResources().getColor(R.color.color_eaf3f5));
        tickPaint.setStrokeWidth(tickStrokeWidth);
        // Steps of 14.4° span the same 288° as the default arc, offset by 36° like the dot.
        for (float reduce = 0; reduce <= 288; reduce = reduce + 14.4f) {
            angle = (36 + reduce) / 180f * Math.PI;
            startX = center - tickRadius * (float) Math.sin(angle);
            startY = center + tickRadius * (float) Math.cos(angle);
            // Adding sin and subtracting cos moves back toward the centre, so each tick runs
            // inward from tickRadius by tickLength.
            float stopX = tickLength * (float) Math.sin(angle) + startX;
            float stopY = startY - tickLength * (float) Math.cos(angle);
            canvas.drawLine(startX, startY, stopX, stopY, tickPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Inset by half the stroke plus 10 px, so the whole stroke stays inside the view.
        arcRect.set(strokeWidth / 2f + 10, strokeWidth / 2f + 10, width - strokeWidth / 2f - 10
                , height - strokeWidth / 2f - 10);

        // Example: a width of 400 gives center 200, indicatorRadius 180, tickRadius 160,
        // tickLength 16 and tickStrokeWidth 3 (integer division).
        center = width / 2f;
        indicatorRadius = (int) (center - 20);
        tickRadius = (int) (center - 40);
        tickLength = tickRadius / 10;
        tickStrokeWidth = tickLength / 5;
    }

    @Override
    public int getSuggestedMinimumHeight() {
        return defaultSize;
    }

    @Override
    public int getSuggestedMinimumWidth() {
        return defaultSize;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unpacked here. A missing int key reads as 0, which setMax ignores,
        // while arc_angle falls back to its current value.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            strokeWidth = bundle.getFloat("stroke_width");
            textSize = bundle.getFloat("text_size");
            textColor = bundle.getInt("text_color");
            setMax(bundle.getInt("max"));
            setProgress(bundle.getInt("progress"));
            arcAngle = bundle.getFloat("arc_angle", arcAngle);
            finishedStrokeColor = bundle.getInt("finished_stroke_color");
            unfinishedStrokeColor = bundle.getInt("unfinished_stroke_color");
            initPaints();
            // Hands the superclass back the state it saved under "saved_instance".
            super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }


    @Override
    public Parcelable onSaveInstanceState() {
        // Nests the superclass state under "saved_instance" and stores each configurable field
        // under its own key for onRestoreInstanceState.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("saved_instance", super.onSaveInstanceState());
        bundle.putFloat("stroke_width", getStrokeWidth());
        bundle.putFloat("text_size", getTextSize());
        bundle.putInt("text_color", getTextColor());
        bundle.putInt("progress", getProgress());
        bundle.putInt("max", getMax());
        bundle.putInt("finished_stroke_color", getFinishedStrokeColor());
        bundle.putInt("unfinished_stroke_color", getUnfinishedStrokeColor());
        bundle.putFloat("arc_angle", getArcAngle());
        return bundle;
    }

    public float getArcAngle() {
        return arcAngle;
    }

    public void setArcAngle(float arcAngle) {
        this.arcAngle = arcAngle;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Zero or negative values are ignored, keeping the previous max; max stays 0 until the
        // first accepted call.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Values above max wrap by modulo: with max 100, 250 becomes 50, while exactly 100 stays a
        // full arc. Negative values are kept as given.
        this.progress = progress;
        if (this.progress > getMax()) {
            this.progress %= getMax();
        }
        invalidate();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }


    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    public int getUnfinishedStrokeColor() {
        return unfinishedStrokeColor;
    }

    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        invalidate();
    }

}
