/*
 * Draws a busy indicator: three filled circles in a row, centred in the view, whose diameters grow
 * and shrink a little on every frame. The constructor reads radius, spacing and cycle from XML
 * attributes, falling back to ParamsCreator values. It then derives the per-frame step and builds
 * one CircleWrapper state per circle. onDraw steps and paints the circles left to right and calls
 * invalidate, so drawing repeats while the view is drawn. Measuring falls back to the row's
 * natural size when the parent does not fix it.
 */
package ixnerix.com.exoplayerlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ixnerix.com.exoplayerlib.R;
import ixnerix.com.exoplayerlib.utils.ParamsCreator;

public class ExoBufferView extends View {
    /**
     * One ARGB colour per circle, read by index 0, 1 and 2 in the draw methods; setColors
     * overwrites entries of this array in place.
     */
    public int[] colors = {0xFFFFC600, 0xFF14C878, 0xFF02D9FF};
    public Paint paint = new Paint();
    /**
     * Reused for every circle on every frame, so each draw method must set all four edges before
     * drawing.
     */
    public RectF rect = new RectF();
    public int speed = 2;      //每帧尺寸变化量
    /**
     * Filled by initCircles; the draw methods read fixed indices 0 to 2, so the list must hold at
     * least three entries.
     */
    public List<CircleWrapper> circleWrappers;

    public int radius;
    public int spacing;

    /**
     * Field initializers run after super(context, attrs), so getContext() already returns the
     * context here and the constructor can use this object for defaults.
     */
    public ParamsCreator paramsCreator = new ParamsCreator(getContext());

    /**
     * Per-circle animation state; sizes are diameters in pixels, and direction is +1 while growing
     * or -1 while shrinking.
     */
    public class CircleWrapper {
        public int maxSize;            //最大值
        public int currentSize;        //当前值
        public int baseSize;           //基准值
        public int direction;          //运动正方向

        private CircleWrapper() {
        }
    }

    public ExoBufferView(Context context) {
        this(context, null);
    }

    public ExoBufferView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.exoVideoAnim);
        radius =(int)typedArray.getDimension(R.styleable.exoVideoAnim_circleRadius,paramsCreator.getCircleRadius());
        spacing =(int) typedArray.getDimension(R.styleable.exoVideoAnim_circleSpacing,paramsCreator.getCircleSpacing());
        // Halved because one pass from full size to zero (or back) covers half the cycle; the
        // default 2000 gives 1000.
        int cycle = typedArray.getInt(R.styleable.exoVideoAnim_cycle, 2000) / 2;//动画周期 默认2000
        typedArray.recycle();
        // 半个周期内的帧数

        int times = (int)((((double) cycle) / 1000) * 83);
        // Step needed to cross a whole diameter in that many frames, e.g. radius 20 with cycle
        // 1000 gives 40 / 83 = 0, which is then raised to 1.
        int cir=(int) ((radius * 2 + 0.0) / times);
        //不能0
        speed = cir <= 0 ? 1 : cir;
        // Must run after radius is known, since every maxSize and baseSize is derived from it.
        initCircles();
    }

    /**
     * Natural row width: with radius 20 and spacing 10 it is 40 * 3 + 2 * 10 = 140 px.
     */
    private int getDefaultWidth() {
        return radius * 2 * circleWrappers.size() + (circleWrappers.size() - 1) * spacing;
    }

    private int getDefaultHeight() {
        return radius * 2;
    }

    /**
     * All three share maxSize = 2 * radius but start at different points, e.g. radius 20 gives
     * starting sizes 40 (shrinking), 30 and 20 (both growing), so the circles pulse out of phase.
     */
    public final void initCircles() {
        circleWrappers = new ArrayList<>();

        int maxSize = radius * 2;
        CircleWrapper circleWrapper = new CircleWrapper();
        circleWrapper.maxSize = maxSize;
        circleWrapper.baseSize = maxSize;
        circleWrapper.currentSize = circleWrapper.baseSize;
        circleWrapper.direction = -1;
        circleWrappers.add(circleWrapper);

        CircleWrapper circleWrapper1 = new CircleWrapper();
        int sizeCircleWrapper1 = maxSize;
        circleWrapper1.maxSize = sizeCircleWrapper1;
        circleWrapper1.baseSize = (int) (sizeCircleWrapper1 * 0.75);
        circleWrapper1.currentSize = circleWrapper1.baseSize;
        circleWrapper1.direction = 1;
        circleWrappers.add(circleWrapper1);

        CircleWrapper circleWrapper2 = new CircleWrapper();
        int sizeCircleWrapper2 = maxSize;
        circleWrapper2.maxSize = sizeCircleWrapper2;
        circleWrapper2.baseSize = (int) (sizeCircleWrapper2 * 0.5);
        circleWrapper2.currentSize = circleWrapper2.baseSize;
        circleWrapper2.direction = 1;
        circleWrappers.add(circleWrapper2);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = measureWidth(widthMeasureSpec);
        int h = measureHeight(heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    /**
     * EXACTLY keeps the parent's size, AT_MOST caps the natural width at the parent's limit, and
     * UNSPECIFIED uses the natural width as is.
     */
    public final int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            int defaultW = getDefaultWidth();
            if (mode == MeasureSpec.AT_MOST) {
                w = Math.min(defaultW, w);
            } else {
                w = defaultW;
            }
        }
        return w;
    }

    /**
     * Same rule as measureWidth, with one diameter as the natural height.
     */
    public final int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            int defaultH = getDefaultHeight();
            if (mode == MeasureSpec.AT_MOST) {
                h = Math.min(defaultH, h);
            } else {
                h = defaultH;
            }
        }
        return h;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Order matters: drawFirstCircle updates the first circle's size, and the other two read
        // that new value to decide whether to reset.
        drawFirstCircle(canvas);
        drawSecondCircle(canvas);
        drawThirdCircle(canvas);
        // Requests another frame right away, so the animation keeps stepping for as long as the
        // view is drawn.
        invalidate();

    }

    /**
     * 设置颜色数组
     *
     * @param colors
     */
    public void setColors(int[] colors) {
        // Null or empty input leaves the current colours; extra entries beyond the third are
        // ignored, and a shorter array changes only the leading colours.
        if (colors == null || colors.length == 0) {
            return;
        }
        for (int i = 0; i < colors.length; i++) {
            if (i < this.colors.length)
                this.colors[i] = colors[i];
            else
                return;
        }
    }

    /**
     * 第一个圆
     *
     * @param canvas
     */
    public final void drawFirstCircle(Canvas canvas) {
        paint.setColor(colors[0]);
        CircleWrapper circleWrapper0 = circleWrappers.get(0);
        // Moves one step, then clamps to the range 0 to maxSize and reverses direction at either
        // end, so the size bounces between those bounds.
        circleWrapper0.currentSize = circleWrapper0.currentSize + circleWrapper0.direction * speed;
        if (circleWrapper0.currentSize >= circleWrapper0.maxSize) {
            circleWrapper0.direction = -1;
            circleWrapper0.currentSize = circleWrapper0.maxSize;
        }
        if (circleWrapper0.currentSize <= 0) {
            circleWrapper0.direction = 1;
            circleWrapper0.currentSize = 0;
        }
        int totalWidth = radius * 2 * circleWrappers.size() + (circleWrappers.size() - 1) * spacing;
        // Centre of the leftmost circle: width 200, radius 20, spacing 10 gives totalWidth 140 and
        // x = 100 - 70 + 20 = 50.
        int x = getWidth() / 2 - totalWidth / 2 + radius;
        int y = getHeight() / 2;
        // Square of side currentSize around the centre; drawArc over 360 degrees with the FILL
        // style paints a full disc.
        rect.left = x - circleWrapper0.currentSize / 2;
        rect.top = y - circleWrapper0.currentSize / 2;
        rect.right = rect.left + circleWrapper0.currentSize;
        rect.bottom = rect.top + circleWrapper0.currentSize;
        canvas.drawArc(rect, 0, 360, false, paint);
    }

    /**
     * 第二个圆
     *
     * @param canvas
     */

    public final void drawSecondCircle(Canvas canvas) {
        paint.setColor(colors[1]);
        CircleWrapper circleWrapper1 = circleWrappers.get(1);
        CircleWrapper circleWrapper0 = circleWrappers.get(0);
        // Each time the first circle's size equals its base (its maximum), this circle snaps back
        // to its own base size without changing its direction.
        if (circleWrapper0.currentSize == circleWrapper0.baseSize) {
            circleWrapper1.currentSize = circleWrapper1.baseSize;
        } else {
            circleWrapper1.currentSize = circleWrapper1.currentSize + circleWrapper1.direction * speed;
            if (circleWrapper1.currentSize >= circleWrapper1.maxSize) {
                circleWrapper1.direction = -1;
                circleWrapper1.currentSize = circleWrapper1.maxSize;
            }
            if (circleWrapper1.currentSize <= 0) {
                circleWrapper1.direction = 1;
                circleWrapper1.currentSize = 0;
            }
        }
        int totalWidth = radius * 2 * circleWrappers.size() + (circleWrappers.size() - 1) * spacing;

        // Offset by one diameter plus one spacing from the first centre; with the numbers above, x
        // = 30 + 50 + 20 = 100.
        int x = getWidth() / 2 - totalWidth / 2 + (circleWrapper1.maxSize + spacing) * 1 + radius;
        int y = getHeight() / 2;

        rect.left = x - circleWrapper1.currentSize / 2;
        rect.top = y - circleWrapper1.currentSize / 2;
        rect.right = rect.left + circleWrapper1.currentSize;
        rect.bottom = rect.top + circleWrapper1.currentSize;
        canvas.drawArc(rect, 0, 360, false, paint);
    }

    /**
     * 第三个圆
     *
     * @param canvas
     */

    public final void drawThirdCircle(Canvas canvas) {
        paint.setColor(colors[2]);
        CircleWrapper circleWrapper2 = circleWrappers.get(2);
        CircleWrapper circleWrapper0 = circleWrappers.get(0);
        // Uses the same reset rule as the second circle, triggered by the first circle reaching
        // its base size.
        if (circleWrapper0.currentSize == circleWrapper0.baseSize) {
            circleWrapper2.currentSize = circleWrapper2.baseSize;
        } else {
            circleWrapper2.currentSize = circleWrapper2.currentSize + circleWrapper2.direction * speed;
            if (circleWrapper2.currentSize >= circleWrapper2.maxSize) {
                circleWrapper2.direction = -1;
                circleWrapper2.currentSize = circleWrapper2.maxSize;
            }
            if (circleWrapper2.currentSize <= 0) {
                circleWrapper2.direction = 1;
                circleWrapper2.currentSize = 0;
            }
        }
        int totalWidth = radius * 2 * circleWrappers.size() + (circleWrappers.size() - 1) * spacing;

        // Offset by two diameters and two spacings; with the numbers above, x = 30 + 100 + 20 =
        // 150.
        int x = getWidth() / 2 - totalWidth / 2 + (circleWrapper2.maxSize + spacing) * 2 + radius;
        int y = getHeight() / 2;

        rect.left = x - circleWrapper2.currentSize / 2;
        rect.top = y - circleWrapper2.currentSize / 2;
        rect.right = rect.left + circleWrapper2.currentSize;
        rect.bottom = rect.top + circleWrapper2.currentSize;
        canvas.drawArc(rect, 0, 360, false, paint);
    }
}
