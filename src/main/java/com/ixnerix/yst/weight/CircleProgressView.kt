/*
 * Draws a circular progress ring: a full background circle with a clockwise arc on top, starting
 * at twelve o'clock. The arc sweeps progress/max of 360 degrees. setProgress clamps the value and
 * asks for a redraw through postInvalidate, which can be called from a non-UI thread.
 */
package com.ixnerix.yst.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.ixnerix.yst.utils.ViewUtil

class CircleProgressView : View {
    //当前进度
    private var progress = 0
    //进度图最大值
    private var max = 100
    private var strokeWidth = ViewUtil.dp2px(resources, 5f)
    //进度图背景
    private var backgroundColor = Color.rgb(231, 234, 237)
    //进度条颜色
    private var progressColor = Color.rgb(82, 191, 241)
    /**
     * One Paint is reused; onDraw sets its color, style and width again before each shape.
     */
    private var paint = Paint()

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val center = width / 2
        // Center and radius come from the width only, and half the stroke is taken off; for
        // example, width 200 with a 10 px stroke gives center 100 and radius 95.
        val radius = (center - strokeWidth / 2).toInt()
        //设置画笔
        paint.color = backgroundColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.isAntiAlias = true //边缘平滑处理
        //画背景
        canvas.drawCircle(center.toFloat(), center.toFloat(), radius.toFloat(), paint)

        //画进度圆弧
        paint.strokeWidth = strokeWidth
        paint.color = progressColor
        val left = (center - radius).toFloat()
        val right = (center + radius).toFloat()
        val oval = RectF(left, left, right, right)
        paint.style = Paint.Style.STROKE
        if (progress > 0) {
            // Integer math rounds down before the conversion: progress 33 of 100 gives 33*360/100
            // = 118 degrees, not 118.8.
            canvas.drawArc(oval, -90f, (progress * 360 / max).toFloat(), false, paint)
        }
    }

    fun setProgress(progress: Int) {
        var progressNumber = progress
        // Zero and negative values become 0, so onDraw draws no arc.
        if (progressNumber <= 0) {
            progressNumber = 0
        } else if (1 > progressNumber || max < progressNumber) {
            progressNumber = max
        }
        this.progress = progressNumber
        if (progressNumber <= max) {
            postInvalidate()
        }
    }

}
