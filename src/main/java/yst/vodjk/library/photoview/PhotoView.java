/*
 * An ImageView that zooms and pans its picture through a PhotoViewAttacher. Every new drawable is
 * fitted into the view again.
 */
package yst.vodjk.library.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    /**
     * The field is still null while the super constructor runs, which is why the image setters
     * check it before updating.
     */
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The attacher makes itself the touch and layout listener and switches the scale type to
        // MATRIX.
        attacher = new PhotoViewAttacher(this);
    }

    /**
     * The photo tap gives fractions from 0 to 1 of the picture's size; the view tap gives pixels
     * in the view.
     */
    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    /**
     * Touches go to the attacher's touch listener and gesture detector, so a listener set on the
     * view itself would not be reached.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // Long presses are seen by the attacher, which owns the touch events.
        attacher.setOnLongClickListener(listener);
    }

    /**
     * The scale is relative to the fitted size: 1 when fitted, up to 3 when zoomed.
     */
    public float getScale() {
        return attacher.getScale();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            // A new picture resets any zoom and pan and is fitted again.
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }
}
