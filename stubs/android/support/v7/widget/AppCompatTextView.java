/*
 * Stand-in for the support library's AppCompatTextView, the superclass that the emojicon AAR
 * (EmojiconTextView) was built against. The app uses androidx, and the old support library can't
 * run beside it here: its resources clash with androidx appcompat's, and without them its drawable
 * manager fails to load. This plain TextView keeps the three constructors EmojiconTextView calls.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AppCompatTextView extends TextView {

    public AppCompatTextView(Context context) {
        this(context, null);
    }

    public AppCompatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
