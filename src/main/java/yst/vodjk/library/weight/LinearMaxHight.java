/*
 * Caps a RelativeLayout's measured height at half the screen height, which is read once in the
 * constructor. onMeasure clamps the size of the incoming height spec and passes on the same mode,
 * so the parent's intent is kept while the size is capped; an unspecified spec becomes AT_MOST
 * the cap.
 */
package yst.vodjk.library.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class LinearMaxHight extends RelativeLayout {

    private float maxHeight;

    public LinearMaxHight(Context context) {
        this(context, null);
    }

    public LinearMaxHight(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Integer division, so a 1920-pixel display gives 960.
        maxHeight = getScreenHeight(context) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            if (size > maxHeight) {
                size = (int) maxHeight;
            }
        }
        if (mode == MeasureSpec.UNSPECIFIED) {
            size = (int) maxHeight;
            mode = MeasureSpec.AT_MOST;
        }
        if (mode == MeasureSpec.AT_MOST) {
            if (size > maxHeight) {
                size = (int) maxHeight;
            }
        }
        // For example, on a 1920-pixel display AT_MOST 1500 becomes AT_MOST 960, while 800 passes
        // through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(size, mode));
    }

    @SuppressWarnings("deprecation")
    private int getScreenHeight(Context context) {
        // Returns the full height of the default display from the WindowManager.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }
}
