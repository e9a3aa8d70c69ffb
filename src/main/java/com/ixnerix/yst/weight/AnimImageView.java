/*
 * Spins an image view endlessly around its own centre: startAnim starts a linear 0 to 360 degree
 * turn every 2 seconds that repeats without end, and endAnim clears it so the view returns to its
 * unrotated state.
 */
package com.ixnerix.yst.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可转动的图片（红包的“开”按钮、背后的光芒）：startAnim 开始不停旋转，endAnim 停止。
 */
public class AnimImageView extends AppCompatImageView {

    public AnimImageView(Context context) {
        super(context);
    }

    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnim() {
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        // A linear interpolator keeps the speed constant through each repeat; the default one
        // slows down at the start and end of every turn.
        animation.setInterpolator(new LinearInterpolator());
        // Calling startAnim again replaces the running rotation with a fresh one from 0 degrees.
        startAnimation(animation);
    }

    public void endAnim() {
        clearAnimation();
    }
}
