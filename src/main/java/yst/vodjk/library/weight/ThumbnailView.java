/*
 * An ImageView that darkens its picture while it is pressed, as touch feedback for image buttons.
 */
package yst.vodjk.library.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ThumbnailView extends AppCompatImageView {

    /**
     * Black at alpha 0x40, which is 64 out of 255, or about 25%.
     */
    private static final int PRESSED_COLOR = Color.argb(0x40, 0, 0, 0);

    public ThumbnailView(Context context) {
        this(context, null);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without being clickable, a view with no click listener would never enter the pressed
        // state, and the tint would never show.
        setClickable(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            // SRC_ATOP tints only the drawable's opaque pixels, so transparent areas stay clear.
            setColorFilter(PRESSED_COLOR, PorterDuff.Mode.SRC_ATOP);
        } else {
            // This removes any color filter, including one set on the view elsewhere.
            clearColorFilter();
        }
    }
}
