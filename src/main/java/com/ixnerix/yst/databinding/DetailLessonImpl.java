/*
 * Binds a CourseInfo and a DetailLessonEntity to the views of a lesson detail layout using the
 * androidx data binding runtime. Each setter stores its model, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those flags under the object's lock
 * and refreshes only the views fed by the changed model. Course fields drive the name,
 * description, source and price texts. The entity drives the rating, purchase label, red packet
 * visibility and two click handlers, which forward clicks to the entity through reusable listener
 * objects.
 */
package com.ixnerix.yst.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;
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

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.lesson.video.CourseInfo;
import com.ixnerix.yst.entity.lesson.video.DetailLessonEntity;

import yst.vodjk.library.weight.star.RatingStarView;

/**
 * Dirty bits: 0x1 means courseInfo changed, 0x2 means detailLessonEntity changed and 0x4 means
 * everything must be redrawn.
 */
public class DetailLessonImpl extends DetailLesson {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to the slots of the bindings array where mapBindings puts those views,
        // filling slots 13 to 27; slots 0 to 12 are found by mapBindings from the layout itself.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297645, 13);
        sViewsWithIds.put(R.id.radio_lesson_intro, 14);
        sViewsWithIds.put(2131297643, 15);
        sViewsWithIds.put(2131297056, 16);
        sViewsWithIds.put(2131297287, 17);
        sViewsWithIds.put(2131296577, 18);
        sViewsWithIds.put(2131297992, 19);
        sViewsWithIds.put(2131296997, 20);
        sViewsWithIds.put(R.id.tv_course_comment, 21);
        sViewsWithIds.put(2131296460, 22);
        sViewsWithIds.put(2131298559, 23);
        sViewsWithIds.put(2131298214, 24);
        sViewsWithIds.put(2131297679, 25);
        sViewsWithIds.put(2131296447, 26);
        sViewsWithIds.put(2131297038, 27);
    }
    // cached click listeners, reused across rebinds
    private OnClickListenerImpl mClickNameListener;
    private OnClickListenerImpl1 mCommentsListener;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor
     * resets the flags through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public DetailLessonImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 28-slot array must line up with the slot indexes cast in the private constructor; a
        // wrong index would hand a view of another type to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private DetailLessonImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the superclass that no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (Button) bindings[26]
            , (ImageView) bindings[22]
            , (ExpandableListView) bindings[18]
            , (ImageView) bindings[5]
            , (ImageView) bindings[20]
            , (Button) bindings[27]
            , (TextView) bindings[12]
            , (LinearLayout) bindings[9]
            , (FrameLayout) bindings[16]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[1]
            , (ListView) bindings[17]
            , (LinearLayout) bindings[11]
            , (RadioButton) bindings[15]
            , (RadioButton) bindings[14]
            , (RadioGroup) bindings[13]
            , (RatingStarView) bindings[4]
            , (RecyclerView) bindings[25]
            , (ScrollView) bindings[19]
            , (TextView) bindings[10]
            , (TextView) bindings[24]
            , (TextView) bindings[21]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[23]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[2]
            );
        // Clears the tags of the views mapBindings located in slots 0 to 12, now that they are
        // resolved into fields.
        this.buttonClickName.setTag(null);
        this.textPrice.setTag(null);
        this.expandableList.setTag(null);
        this.imageViewLeft.setTag(null);
        this.imageViewRight.setTag(null);
        this.buttonBuy.setTag(null);
        this.ratingStar.setTag(null);
        this.viewComments.setTag(null);
        this.textPurchased.setTag(null);
        this.layoutRedpacket.setTag(null);
        this.textDescription.setTag(null);
        this.textSource.setTag(null);
        this.textName.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings fill every view even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 rather than ORing it loses nothing, because 0x4 falls inside both
                // masks 0x5 and 0x6 and so refreshes both view groups.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit is a model change not yet written to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4 and 3 match the ids the setters pass to notifyPropertyChanged.
        if (4 == variableId) {
            setCourseInfo((CourseInfo) variable);
        }
        else if (3 == variableId) {
            setDetailLessonEntity((DetailLessonEntity) variable);
        }
        else {
            // Unknown ids return false, so the caller can tell that no setter here took the
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public void setCourseInfo(@Nullable CourseInfo CourseInfo) {
        this.courseInfo = CourseInfo;
        synchronized(this) {
            // ORed in, so a pending entity bit or full-redraw bit survives.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setDetailLessonEntity(@Nullable DetailLessonEntity DetailLessonEntity) {
        this.detailLessonEntity = DetailLessonEntity;
        synchronized(this) {
            // ORed in for the same reason as in setCourseInfo, keeping a pending course bit.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during the bind sets
            // fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CourseInfo courseInfo = this.courseInfo;
        String name = null;
        String priceMages = null;
        String source = null;
        String companyName = null;
        String description = null;
        String price = null;
        boolean courseInfoPriceNull = false;
        DetailLessonEntity detailLessonEntity = this.detailLessonEntity;
        int detailLessonEntityCommentScore = 0;
        int detailLessonEntityHaveRedpacketViewVISIBLEViewGONE = 0;
        boolean detailLessonEntityHaveRedpacket = false;
        OnClickListenerImpl detailLessonEntityClickNameListener = null;
        OnClickListenerImpl1 detailLessonEntityCommentsListener = null;
        boolean detailLessonEntityIsPurchased = false;
        String purchased = null;

        // Mask 0x5 is the course bit or the full-redraw bit.
        if ((dirtyFlags & 0x5L) != 0) {


                // With a null courseInfo all four strings stay null, so the name and description
                // views are cleared.
                if (courseInfo != null) {
                    // read courseInfo.description
                    description = courseInfo.description;
                    // read courseInfo.price
                    price = courseInfo.price;
                    // read courseInfo.name
                    name = courseInfo.name;
                    // read courseInfo.company_name
                    companyName = courseInfo.company_name;
                }


                // read ("￥") + (courseInfo.price)
                priceMages = "￥" + price;
                // read ("来源：") + (courseInfo.company_name)
                source = "来源：" + companyName;


                // read courseInfo.price == null
                courseInfoPriceNull = (price) == (null);
            // The added bits record which price branch applies and live only in the local copy.
            if((dirtyFlags & 0x5L) != 0) {
                if(courseInfoPriceNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // Mask 0x6 is the entity bit or the full-redraw bit.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null entity leaves the score at 0, both flags false and both listeners null,
                // so clicks are removed, the red packet layout is GONE and the label for not
                // purchased shows.
                if (detailLessonEntity != null) {
                    // read detailLessonEntity.comment_score
                    detailLessonEntityCommentScore = detailLessonEntity.comment_score;
                    // read detailLessonEntity.isPurchased
                    detailLessonEntityIsPurchased = detailLessonEntity.isPurchased();
                        // read detailLessonEntity::clickName
                        detailLessonEntityClickNameListener = (((mClickNameListener == null) ? (mClickNameListener = new OnClickListenerImpl()) : mClickNameListener).setValue(detailLessonEntity));
                        // read detailLessonEntity::toCommentsUI
                        detailLessonEntityCommentsListener = (((mCommentsListener == null) ? (mCommentsListener = new OnClickListenerImpl1()) : mCommentsListener).setValue(detailLessonEntity));
                    // read detailLessonEntity.isHaveRedpacket
                    detailLessonEntityHaveRedpacket = detailLessonEntity.isHaveRedpacket();
                }
            if((dirtyFlags & 0x6L) != 0) {
                // Records the purchase branch in the local copy only.
                if(detailLessonEntityIsPurchased) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(detailLessonEntityHaveRedpacket) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read detailLessonEntity.isHaveRedpacket() ? View.VISIBLE : View.GONE
                detailLessonEntityHaveRedpacketViewVISIBLEViewGONE = (detailLessonEntityHaveRedpacket) ? View.VISIBLE : View.GONE;
                // read detailLessonEntity.isPurchased() ? "已购买" : "未购买"
                purchased = (detailLessonEntityIsPurchased) ? "已购买" : "未购买";
        }

        if ((dirtyFlags & 0x5L) != 0) {
                // read courseInfo.price == null ? @string/txt_nomoney : ("￥" + courseInfo.price)
                if (courseInfoPriceNull) {
                    // For a null price the concatenation above produced the prefix followed by the
                    // text null, so it is replaced with the txt_nomoney string; a price of "25"
                    // instead keeps "￥25".
                    priceMages = this.textPrice.getResources().getString(R.string.txt_nomoney);
                }
        }
        else {
                // The value goes unused here, since the price view is written only under the same
                // 0x5 mask.
                priceMages = null;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // A null listener detaches any handler left over from a previous entity.
            this.buttonClickName.setOnClickListener(detailLessonEntityClickNameListener);
            // The integer comment_score is passed straight through as the rating.
            this.ratingStar.setRating(detailLessonEntityCommentScore);
            this.viewComments.setOnClickListener(detailLessonEntityCommentsListener);
            TextViewBindingAdapter.setText(this.textPurchased, purchased);
            // VISIBLE when the entity has a red packet; otherwise GONE, which also frees the
            // layout space.
            this.layoutRedpacket.setVisibility(detailLessonEntityHaveRedpacketViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.textPrice, priceMages);
            TextViewBindingAdapter.setText(this.textDescription, description);
            // A null company_name shows the prefix followed by the word null, because Java string
            // concatenation turns null into that text.
            TextViewBindingAdapter.setText(this.textSource, source);
            TextViewBindingAdapter.setText(this.textName, name);
        }
    }

    /**
     * Forwards clicks to the entity's toCommentsUI; one instance is kept per binding and its
     * target entity is swapped on each rebind.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private DetailLessonEntity value;

        public OnClickListenerImpl1 setValue(DetailLessonEntity value) {
            this.value = value;
            // Returning null for a null entity makes the binding pass null to setOnClickListener,
            // so onClick only runs once a non-null entity has been set.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.toCommentsUI(view);
        }
    }

    /**
     * Forwards clicks to the entity's clickName, reused across rebinds in the same way as
     * OnClickListenerImpl1.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private DetailLessonEntity value;

        public OnClickListenerImpl setValue(DetailLessonEntity value) {
            this.value = value;
            // The null return detaches the handler when there is no entity, so value is non-null
            // whenever onClick can fire.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.clickName(view);
        }
    }
}
