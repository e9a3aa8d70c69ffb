/*
 * A CustomViewPager that jumps to a page set from code without the sliding animation.
 */
package yst.ixnerix.library.weight;

import android.content.Context;
import android.util.AttributeSet;

public class CustomNotSmoothViewPager extends CustomViewPager {

    public CustomNotSmoothViewPager(Context context) {
        super(context);
    }

    public CustomNotSmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
