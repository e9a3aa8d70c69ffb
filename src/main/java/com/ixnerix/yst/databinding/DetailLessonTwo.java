/*
 * Abstract base of the second lesson detail binding: it keeps two nullable bound variables and 33
 * resolved views as public final fields, assigned once in the constructor, and declares the
 * setters a subclass must implement for the variables.
 */
package com.ixnerix.yst.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ixnerix.yst.entity.lesson.video.CourseInfo;
import com.ixnerix.yst.entity.lesson.video.DetailLessonEntity;
import com.ixnerix.yst.weight.ExpandableTextView;
import com.ixnerix.yst.weight.LeftLineTextView;
import yst.ixnerix.library.weight.BaseListView;
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout;
import yst.vodjk.library.weight.star.ProperRatingBar;

/**
 * Binding for view_detaillesson_two: course name and price from CourseInfo, purchase state,
 * red packet and the name click from DetailLessonEntity. DetailLessonTwoImpl fills the views.
 */
public abstract class DetailLessonTwo extends ViewDataBinding {

    // variables
    @Bindable
    protected CourseInfo mCourseInfo;
    /**
     * Held separately from mCourseInfo; both setters accept null, so either may be missing when
     * the other is set.
     */
    @Bindable
    protected DetailLessonEntity mDetailLessonEntity;
    // views
    @NonNull
    public final Button buyButton;
    @NonNull
    public final ImageView collectImage;
    /**
     * expandCollapse is an ImageButton, while expandCollapseSource next to it is a TextView.
     */
    @NonNull
    public final ImageButton expandCollapse;
    @NonNull
    public final TextView expandCollapseSource;
    /**
     * expandTextView (an ExpandableTextView) and expandableText (a plain TextView) are distinct
     * fields with similar names; match them by type when wiring.
     */
    @NonNull
    public final ExpandableTextView expandTextView;
    @NonNull
    public final TextView expandableText;
    /**
     * clickNameImage, imageShare and imageVideoCover are three ImageViews in a row in the
     * constructor, so swapping any two compiles unnoticed.
     */
    @NonNull
    public final ImageView clickNameImage;
    @NonNull
    public final ImageView imageShare;
    @NonNull
    public final ImageView imageVideoCover;
    @NonNull
    public final Button joinButton;
    @NonNull
    public final TextView redpacketText;
    /**
     * layoutComments, layoutRelated, layoutSource, rootLayout and llVideoIntroduce are five
     * LinearLayouts in a row in the constructor; their order there, not their names, decides which
     * view each field gets.
     */
    @NonNull
    public final LinearLayout layoutComments;
    @NonNull
    public final LinearLayout layoutRelated;
    @NonNull
    public final LinearLayout layoutSource;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout llVideoIntroduce;
    @NonNull
    public final MaterialRefreshLayout refreshLayout;
    @NonNull
    public final LinearLayout taggedLayout;
    @NonNull
    public final ProperRatingBar ratingBar;
    @NonNull
    public final BaseListView commentListView;
    @NonNull
    public final RecyclerView relatedRecycler;
    /**
     * rlBottomExpand and rlDesDetail are adjacent RelativeLayouts, so a swap compiles unnoticed.
     */
    @NonNull
    public final RelativeLayout rlBottomExpand;
    @NonNull
    public final RelativeLayout rlDesDetail;
    @NonNull
    public final ScrollView scrollContainer;
    @NonNull
    public final TextView textCommentCount;
    /**
     * tvCommentNums, viewLessonIntroduce and viewLessonRelated are LeftLineTextViews; the last two
     * are adjacent in the constructor and share that type.
     */
    @NonNull
    public final LeftLineTextView tvCommentNums;
    @NonNull
    public final TextView tvCourseComment;
    @NonNull
    public final TextView courseNameText;
    @NonNull
    public final TextView textSourceName;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView purchaseStateText;
    @NonNull
    public final LeftLineTextView viewLessonIntroduce;
    @NonNull
    public final LeftLineTextView viewLessonRelated;

    /**
     * Views must be passed in this exact order. Runs of one type, such as the five LinearLayouts,
     * the two RelativeLayouts and the four TextViews from courseNameText to purchaseStateText,
     * mean a misplaced argument compiles and binds the wrong view.
     */
    protected DetailLessonTwo(Object _bindingComponent, View _root, int _localFieldCount
            , Button buyButton, ImageView collectImage, ImageButton expandCollapse, TextView expandCollapseSource
            , ExpandableTextView expandTextView, TextView expandableText, ImageView clickNameImage, ImageView imageShare
            , ImageView imageVideoCover, Button joinButton, TextView redpacketText, LinearLayout layoutComments
            , LinearLayout layoutRelated, LinearLayout layoutSource, LinearLayout rootLayout, LinearLayout llVideoIntroduce
            , MaterialRefreshLayout refreshLayout, LinearLayout taggedLayout, ProperRatingBar ratingBar, BaseListView commentListView
            , RecyclerView relatedRecycler, RelativeLayout rlBottomExpand, RelativeLayout rlDesDetail, ScrollView scrollContainer
            , TextView textCommentCount, LeftLineTextView tvCommentNums, TextView tvCourseComment, TextView courseNameText
            , TextView textSourceName, TextView priceText, TextView purchaseStateText, LeftLineTextView viewLessonIntroduce
            , LeftLineTextView viewLessonRelated
            ) {
        // _localFieldCount sizes the base class's table of watched observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        // Stored as given, with no null check; the @NonNull fields rest on the caller passing
        // resolved views.
        this.buyButton = buyButton;
        this.collectImage = collectImage;
        this.expandCollapse = expandCollapse;
        this.expandCollapseSource = expandCollapseSource;
        this.expandTextView = expandTextView;
        this.expandableText = expandableText;
        this.clickNameImage = clickNameImage;
        this.imageShare = imageShare;
        this.imageVideoCover = imageVideoCover;
        this.joinButton = joinButton;
        this.redpacketText = redpacketText;
        this.layoutComments = layoutComments;
        this.layoutRelated = layoutRelated;
        this.layoutSource = layoutSource;
        this.rootLayout = rootLayout;
        this.llVideoIntroduce = llVideoIntroduce;
        this.refreshLayout = refreshLayout;
        this.taggedLayout = taggedLayout;
        this.ratingBar = ratingBar;
        this.commentListView = commentListView;
        this.relatedRecycler = relatedRecycler;
        this.rlBottomExpand = rlBottomExpand;
        this.rlDesDetail = rlDesDetail;
        this.scrollContainer = scrollContainer;
        this.textCommentCount = textCommentCount;
        this.tvCommentNums = tvCommentNums;
        this.tvCourseComment = tvCourseComment;
        this.courseNameText = courseNameText;
        this.textSourceName = textSourceName;
        this.priceText = priceText;
        this.purchaseStateText = purchaseStateText;
        this.viewLessonIntroduce = viewLessonIntroduce;
        this.viewLessonRelated = viewLessonRelated;
    }

    /**
     * Nullable: callers may pass null to clear the course info, so an implementation has to handle
     * it.
     */
    public abstract void setCourseInfo(@Nullable CourseInfo courseInfo);

    /**
     * Same nullable contract, for the lesson entity.
     */
    public abstract void setDetailLessonEntity(@Nullable DetailLessonEntity detailLessonEntity);


}
