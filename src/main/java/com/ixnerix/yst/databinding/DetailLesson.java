/*
 * Abstract base of the lesson detail binding: it keeps two nullable bound variables and 28
 * resolved views as public final fields, assigned once in the constructor, and declares the
 * abstract setters a subclass must implement for the variables.
 */
package com.ixnerix.yst.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ixnerix.yst.entity.lesson.video.CourseInfo;
import com.ixnerix.yst.entity.lesson.video.DetailLessonEntity;
import yst.vodjk.library.weight.star.RatingStarView;

/**
 * Binding for view_detaillesson: the course info (name, price, source, description) and the
 * lesson entity (purchase state, rating, red packet, click handlers). DetailLessonImpl fills the views.
 */
public abstract class DetailLesson extends ViewDataBinding {

    // variables
    @Bindable
    protected CourseInfo courseInfo;
    /**
     * Independent of courseInfo; both setters accept null, so neither variable may be assumed set
     * when the other is.
     */
    @Bindable
    protected DetailLessonEntity detailLessonEntity;
    // views
    @NonNull
    public final Button buttonBuy;
    @NonNull
    public final ImageView buttonClickName;
    @NonNull
    public final ExpandableListView expandableList;
    /**
     * imageViewLeft and imageViewRight are adjacent ImageViews in the constructor, so swapping
     * them compiles but exchanges the two views.
     */
    @NonNull
    public final ImageView imageViewLeft;
    @NonNull
    public final ImageView imageViewRight;
    @NonNull
    public final Button joinPlanButton;
    @NonNull
    public final TextView textPrice;
    @NonNull
    public final LinearLayout layoutRedpacket;
    @NonNull
    public final FrameLayout layoutVideo;
    @NonNull
    public final LinearLayout layoutRoot;
    @NonNull
    public final LinearLayout layoutInfo;
    @NonNull
    public final ListView listComments;
    /**
     * viewComments is a LinearLayout while listComments is the ListView; both names point at
     * comments, so tell them apart by type when wiring.
     */
    @NonNull
    public final LinearLayout viewComments;
    @NonNull
    public final RadioButton radioLessonCatalog;
    @NonNull
    public final RadioButton radioLessonIntro;
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final RatingStarView ratingStar;
    @NonNull
    public final RecyclerView recyclerRelated;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView textDescription;
    @NonNull
    public final TextView textCommentCount;
    @NonNull
    public final TextView tvCourseComment;
    @NonNull
    public final TextView textName;
    @NonNull
    public final TextView textSource;
    @NonNull
    public final TextView textRelatedTitle;
    @NonNull
    public final TextView textPurchased;
    @NonNull
    public final TextView textLecturer;
    @NonNull
    public final TextView textTitle;

    /**
     * Views must be passed in exactly this order. Many share a type, such as the three ImageViews,
     * the two Buttons, the four LinearLayouts and the ten TextViews, nine of them at the end, so a
     * misplaced argument compiles and binds the wrong view.
     */
    protected DetailLesson(Object _bindingComponent, View _root, int _localFieldCount
            , Button buttonBuy, ImageView buttonClickName, ExpandableListView expandableList, ImageView imageViewLeft
            , ImageView imageViewRight, Button joinPlanButton, TextView textPrice, LinearLayout layoutRedpacket
            , FrameLayout layoutVideo, LinearLayout layoutRoot, LinearLayout layoutInfo, ListView listComments
            , LinearLayout viewComments, RadioButton radioLessonCatalog, RadioButton radioLessonIntro, RadioGroup radioGroup
            , RatingStarView ratingStar, RecyclerView recyclerRelated, ScrollView scrollView, TextView textDescription
            , TextView textCommentCount, TextView tvCourseComment, TextView textName, TextView textSource
            , TextView textRelatedTitle, TextView textPurchased, TextView textLecturer, TextView textTitle
            ) {
        // _localFieldCount goes to ViewDataBinding, which sizes its table of watched observable
        // fields from it.
        super(_bindingComponent, _root, _localFieldCount);
        // Each view is stored as given with no null check; the @NonNull fields rely on the caller
        // passing resolved views.
        this.buttonBuy = buttonBuy;
        this.buttonClickName = buttonClickName;
        this.expandableList = expandableList;
        this.imageViewLeft = imageViewLeft;
        this.imageViewRight = imageViewRight;
        this.joinPlanButton = joinPlanButton;
        this.textPrice = textPrice;
        this.layoutRedpacket = layoutRedpacket;
        this.layoutVideo = layoutVideo;
        this.layoutRoot = layoutRoot;
        this.layoutInfo = layoutInfo;
        this.listComments = listComments;
        this.viewComments = viewComments;
        this.radioLessonCatalog = radioLessonCatalog;
        this.radioLessonIntro = radioLessonIntro;
        this.radioGroup = radioGroup;
        this.ratingStar = ratingStar;
        this.recyclerRelated = recyclerRelated;
        this.scrollView = scrollView;
        this.textDescription = textDescription;
        this.textCommentCount = textCommentCount;
        this.tvCourseComment = tvCourseComment;
        this.textName = textName;
        this.textSource = textSource;
        this.textRelatedTitle = textRelatedTitle;
        this.textPurchased = textPurchased;
        this.textLecturer = textLecturer;
        this.textTitle = textTitle;
    }

    /**
     * Nullable by contract: a caller may pass null to clear the course info, so an implementation
     * has to handle it.
     */
    public abstract void setCourseInfo(@Nullable CourseInfo courseInfo);

    /**
     * Same nullable contract as setCourseInfo, for the lesson entity.
     */
    public abstract void setDetailLessonEntity(@Nullable DetailLessonEntity detailLessonEntity);


}
