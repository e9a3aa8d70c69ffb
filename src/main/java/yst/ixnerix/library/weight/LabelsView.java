/*
 * Shows a list of items as labels: one rounded, outlined TextView per item, whose text comes from
 * a LabelTextProvider, laid out left to right and wrapped onto new rows. setLabels replaces all
 * labels at once.
 */
package yst.ixnerix.library.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class LabelsView extends ViewGroup {

    /**
     * Gives the text a label shows for its item.
     */
    public interface LabelTextProvider<T> {
        /**
         * The new label is passed so the provider may also style it; position is the item's index
         * in the list.
         */
        CharSequence getLabelText(TextView label, int position, T data);
    }

    private static final int LABEL_TEXT_COLOR = Color.parseColor("#555555");
    private static final int LABEL_LINE_COLOR = Color.parseColor("#dddddd");

    /**
     * Gap in pixels both between labels in a row and between rows.
     */
    private final int spacing;
    private final int paddingH;
    private final int paddingV;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and truncated to pixels: at density 2, spacing is 16, paddingH 20
        // and paddingV 8.
        float density = getResources().getDisplayMetrics().density;
        spacing = (int) (8 * density);
        paddingH = (int) (10 * density);
        paddingV = (int) (4 * density);
    }

    /**
     * All children are rebuilt on each call, and a null list leaves the view empty; the provider
     * is called once per item, so it may only be null for an empty list.
     */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            label.setTextColor(LABEL_TEXT_COLOR);
            label.setPadding(paddingH, paddingV, paddingH, paddingV);
            GradientDrawable background = new GradientDrawable();
            // The radius is four times the vertical padding (32 px at density 2) and the stroke a
            // quarter of it, but never under 1 px, so the outline stays visible on low densities.
            background.setCornerRadius(paddingV * 4);
            background.setStroke(Math.max(1, paddingV / 4), LABEL_LINE_COLOR);
            label.setBackground(background);
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width means rows never wrap, so every label lands on one row.
        int maxLineWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Wraps only when the row already holds a label, so a label wider than the row still
            // gets a row of its own. With maxLineWidth 300 and spacing 16, a row 200 wide plus a
            // label 90 wide gives 306, so that label starts a new row.
            if (lineWidth > 0 && lineWidth + spacing + childWidth > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + spacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last row never reaches the wrap branch, so its width and height are counted here
        // after the loop.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        // resolveSize keeps the content size, but not above an AT_MOST limit, and takes an EXACTLY
        // size as given.
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the same wrap test as in onMeasure, run against the laid-out width, so rows
        // break at the same labels when that width matches the measured one.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // x past the left padding means the row already holds a label, which matches the
            // lineWidth > 0 check in onMeasure.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            // The gap is added after each label, so the next label's wrap test already includes
            // it.
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
