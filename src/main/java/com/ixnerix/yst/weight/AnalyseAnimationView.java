/*
 * Inflates a layout holding seven ImageViews into itself and pulses them as a repeating wave.
 * setViewVisible shows the view and starts seven infinitely repeating scale animations, and
 * setViewGone hides the view and cancels them. Each dot's 1.27/1.44 bump sits at a different
 * keyframe, so the peaks travel from dot to dot. Views are bound through ButterKnife in initView,
 * which each constructor calls after storing the context. The animator sets are shared fields, so
 * setViewGone relies on setViewVisible having created them.
 */
package com.ixnerix.yst.weight;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnerix.yst.R;

public class AnalyseAnimationView extends LinearLayout {

    /**
     * Read by initView, so each constructor assigns it before calling initView.
     */
    public final Context context;

    public AnalyseAnimationView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Assigned directly by AnalyseAnimationView_ViewBinding when initView binds this view.
     */
    @BindView(R.id.iv_vaa_point1)
    public ImageView ivVaaPoint1;
    @BindView(R.id.iv_vaa_point2)
    public ImageView ivVaaPoint2;
    @BindView(R.id.iv_vaa_point3)
    public ImageView ivVaaPoint3;
    @BindView(R.id.iv_vaa_point4)
    public ImageView ivVaaPoint4;
    @BindView(R.id.iv_vaa_point5)
    public ImageView ivVaaPoint5;
    @BindView(R.id.iv_vaa_point6)
    public ImageView ivVaaPoint6;

    @BindView(R.id.iv_vaa_point7)
    public ImageView ivVaaPoint7;

    /**
     * With attachToRoot true, inflate adds the layout's children to this view and returns this
     * view, so ButterKnife looks up the seven ids among those children.
     */
    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        ButterKnife.bind(this, inflater.inflate(R.layout.view_analyse_anim, this, true));
    }

    /**
     * Created anew by each setViewVisible call and cancelled by setViewGone; null until the first
     * setViewVisible.
     */
    public AnimatorSet animatorSet1;
    public AnimatorSet animatorSet2;
    public AnimatorSet animatorSet3;
    public AnimatorSet animatorSet4;
    public AnimatorSet animatorSet5;
    public AnimatorSet animatorSet6;
    public AnimatorSet animatorSet7;

    /**
     * Must follow at least one setViewVisible, because the sets are only created there. Cancelling
     * stops the infinitely repeating children, which would otherwise keep running while the view
     * is hidden.
     */
    public void setViewGone() {
        this.setVisibility(GONE);
        animatorSet1.cancel();
        animatorSet2.cancel();
        animatorSet3.cancel();
        animatorSet4.cancel();
        animatorSet5.cancel();
        animatorSet6.cancel();
        animatorSet7.cancel();
    }

    /**
     * Each call builds seven new sets and starts them together. Every keyframe list has seven
     * values, giving six equal fraction steps over the 1000 ms run; only the position of the
     * 1.27/1.44 bump differs per dot.
     */
    public void setViewVisible() {
        this.setVisibility(VISIBLE);
        animatorSet1 = new AnimatorSet();
        // Dot 1 peaks at 1.44 on the third value, one step after dot 7 and one step before dot 2.
        ObjectAnimator animator2a = ObjectAnimator.ofFloat(ivVaaPoint1, "scaleX", 1f, 1.27f, 1.44f, 1f, 1f, 1f, 1f);
        ObjectAnimator animator2b = ObjectAnimator.ofFloat(ivVaaPoint1, "scaleY", 1f, 1.27f, 1.44f, 1f, 1f, 1f, 1f);
        animator2a.setRepeatMode(ValueAnimator.RESTART);
        animator2b.setRepeatMode(ValueAnimator.RESTART);
        animator2a.setRepeatCount(ValueAnimator.INFINITE);
        animator2b.setRepeatCount(ValueAnimator.INFINITE);
        // play().with() runs X and Y scale together, so the dot grows evenly in both directions.
        animatorSet1.play(animator2a).with(animator2b);
        // A set's duration is applied to each child, so each scale cycle lasts 1000 ms. The
        // children repeat forever, so the set never ends on its own.
        animatorSet1.setDuration(1000);

        animatorSet2 = new AnimatorSet();
        ObjectAnimator animator3a = ObjectAnimator.ofFloat(ivVaaPoint2, "scaleX", 1f, 1f, 1.27f, 1.44f, 1f, 1f, 1f);
        ObjectAnimator animator3b = ObjectAnimator.ofFloat(ivVaaPoint2, "scaleY", 1f, 1f, 1.27f, 1.44f, 1f, 1f, 1f);
        animator3a.setRepeatCount(ValueAnimator.INFINITE);
        animator3a.setRepeatMode(ValueAnimator.RESTART);
        animator3b.setRepeatCount(ValueAnimator.INFINITE);
        animator3b.setRepeatMode(ValueAnimator.RESTART);
        animatorSet2.setDuration(1000);
        animatorSet2.play(animator3a).with(animator3b);

        animatorSet3 = new AnimatorSet();
        ObjectAnimator animator4a = ObjectAnimator.ofFloat(ivVaaPoint3, "scaleX", 1f, 1f, 1f, 1.27f, 1.44f, 1f, 1f);
        ObjectAnimator animator4b = ObjectAnimator.ofFloat(ivVaaPoint3, "scaleY", 1f, 1f, 1f, 1.27f, 1.44f, 1f, 1f);
        animator4a.setRepeatCount(ValueAnimator.INFINITE);
        animator4b.setRepeatCount(ValueAnimator.INFINITE);
        animator4a.setRepeatMode(ValueAnimator.RESTART);
        animator4b.setRepeatMode(ValueAnimator.RESTART);
        animatorSet3.setDuration(1000);
        animatorSet3.play(animator4a).with(animator4b);

        animatorSet4 = new AnimatorSet();
        ObjectAnimator animator5a = ObjectAnimator.ofFloat(ivVaaPoint4, "scaleX", 1f, 1f, 1f, 1f, 1.27f, 1.44f, 1f);
        ObjectAnimator animator5b = ObjectAnimator.ofFloat(ivVaaPoint4, "scaleY", 1f, 1f, 1f, 1f, 1.27f, 1.44f, 1f);
        animator5a.setRepeatCount(ValueAnimator.INFINITE);
        animator5a.setRepeatMode(ValueAnimator.RESTART);
        animator5b.setRepeatCount(ValueAnimator.INFINITE);
        animator5b.setRepeatMode(ValueAnimator.RESTART);
        animatorSet4.setDuration(1000);
        animatorSet4.play(animator5a).with(animator5b);

        animatorSet5 = new AnimatorSet();
        // Dot 5 ends its cycle at its peak. RESTART then snaps it back to 1 while dot 6 starts at
        // 1.44, carrying the wave across the loop seam.
        ObjectAnimator animator6a = ObjectAnimator.ofFloat(ivVaaPoint5, "scaleX", 1f, 1f, 1f, 1f, 1f, 1.27f, 1.44f);
        ObjectAnimator animator6b = ObjectAnimator.ofFloat(ivVaaPoint5, "scaleY", 1f, 1f, 1f, 1f, 1f, 1.27f, 1.44f);
        animator6a.setRepeatCount(ValueAnimator.INFINITE);
        animator6a.setRepeatMode(ValueAnimator.RESTART);
        animator6b.setRepeatCount(ValueAnimator.INFINITE);
        animator6b.setRepeatMode(ValueAnimator.RESTART);
        animatorSet5.setDuration(1000);
        animatorSet5.play(animator6a).with(animator6b);

        animatorSet6 = new AnimatorSet();
        // Dots 6 and 7 peak on the first and second values, so the order of peaks in one cycle is
        // dots 6, 7, 1, 2, 3, 4, 5.
        ObjectAnimator animator7a = ObjectAnimator.ofFloat(ivVaaPoint6, "scaleX", 1.44f, 1f, 1f, 1f, 1f, 1f, 1.27f);
        ObjectAnimator animator7b = ObjectAnimator.ofFloat(ivVaaPoint6, "scaleY", 1.44f, 1f, 1f, 1f, 1f, 1f, 1.27f);
        animator7a.setRepeatCount(ValueAnimator.INFINITE);
        animator7a.setRepeatMode(ValueAnimator.RESTART);
        animator7b.setRepeatCount(ValueAnimator.INFINITE);
        animator7b.setRepeatMode(ValueAnimator.RESTART);
        animatorSet6.setDuration(1000);
        animatorSet6.play(animator7a).with(animator7b);

        animatorSet7 = new AnimatorSet();
        ObjectAnimator animator1a = ObjectAnimator.ofFloat(ivVaaPoint7, "scaleX", 1.27f, 1.44f, 1f, 1f, 1f, 1f, 1f);
        ObjectAnimator animator1b = ObjectAnimator.ofFloat(ivVaaPoint7, "scaleY", 1.27f, 1.44f, 1f, 1f, 1f, 1f, 1f);
        animator1a.setRepeatCount(ValueAnimator.INFINITE);
        animator1a.setRepeatMode(ValueAnimator.RESTART);
        animator1b.setRepeatCount(ValueAnimator.INFINITE);
        animator1b.setRepeatMode(ValueAnimator.RESTART);
        animatorSet7.setDuration(1000);
        animatorSet7.play(animator1a).with(animator1b);

        // All seven start in the same frame, so their keyframe offsets stay aligned; staggered
        // starts would shift the wave.
        animatorSet1.start();
        animatorSet2.start();
        animatorSet3.start();
        animatorSet4.start();
        animatorSet5.start();
        animatorSet6.start();
        animatorSet7.start();
    }

    /**
     * Like the other constructors, it assigns context before initView because initView reads that
     * final field.
     */
    public AnalyseAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AnalyseAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
}
