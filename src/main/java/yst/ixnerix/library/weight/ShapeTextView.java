/*
 * A TextView drawn on a pill shape: the colour the view is given as its background fills a
 * rounded rectangle whose corner radius is half the view's height.
 */
package yst.ixnerix.library.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ShapeTextView extends AppCompatTextView {

    /**
     * One drawable serves for the view's whole life; its colour and radius are changed in place.
     */
    private final GradientDrawable shape = new GradientDrawable();
    private int fillColor = Color.TRANSPARENT;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A colour background from XML or a style is read before it is replaced, so it becomes the
        // fill; any other kind of drawable is dropped and the fill stays transparent.
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            fillColor = ((ColorDrawable) background).getColor();
        }
        shape.setColor(fillColor);
        // A later setBackground call with another drawable replaces the pill; setBackgroundColor
        // keeps it.
        super.setBackground(shape);
    }

    @Override
    public void setBackgroundColor(int color) {
        fillColor = color;
        // The shape is recoloured instead of the background being swapped, so the rounded outline
        // survives.
        shape.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the height makes the ends semicircles: a view 40 px tall gets a 20 px radius,
        // worked out again on every resize.
        shape.setCornerRadius(h / 2f);
    }
}
