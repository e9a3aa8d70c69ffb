/*
 * Binds a course's name and price, plus a lesson entity's purchase state, red-packet flag and
 * name-click handler, onto a detail layout whose views come from a 33-slot bindings array. Each
 * setter stores its variable, raises a dirty bit and asks for a rebind. executeBindings later
 * snapshots and clears the bits, then updates only the views tied to what changed. Bit 0x1 marks
 * the course info, 0x2 the lesson entity and 0x4 a full invalidation, so the masks 0x5 and 0x6
 * each also fire on a full refresh. The shared flag word is guarded by this object's monitor.
 */
package com.ixnerix.yst.databinding;

import android.util.SparseIntArray;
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.lesson.video.CourseInfo;
import com.ixnerix.yst.entity.lesson.video.DetailLessonEntity;
import com.ixnerix.yst.weight.ExpandableTextView;
import com.ixnerix.yst.weight.LeftLineTextView;

import yst.ixnerix.library.weight.BaseListView;
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout;
import yst.vodjk.library.weight.star.ProperRatingBar;

public class DetailLessonTwoImpl extends DetailLessonTwo {

    /**
     * No included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slots 7 to 32 are reached by id,
        // while slots 0 to 6 hold the views with expressions, which mapBindings finds through
        // their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297489, 7);
        sViewsWithIds.put(R.id.scroll_container, 8);
        sViewsWithIds.put(R.id.ll_video_introduce, 9);
        sViewsWithIds.put(2131298832, 10);
        sViewsWithIds.put(2131297066, 11);
        sViewsWithIds.put(R.id.tv_course_comment, 12);
        sViewsWithIds.put(2131297735, 13);
        sViewsWithIds.put(2131296496, 14);
        sViewsWithIds.put(2131297847, 15);
        sViewsWithIds.put(2131296752, 16);
        sViewsWithIds.put(R.id.expandable_text, 17);
        sViewsWithIds.put(2131296751, 18);
        sViewsWithIds.put(R.id.expand_collapse, 19);
        sViewsWithIds.put(2131297842, 20);
        sViewsWithIds.put(2131297128, 21);
        sViewsWithIds.put(2131298360, 22);
        sViewsWithIds.put(2131298323, 23);
        sViewsWithIds.put(2131297127, 24);
        sViewsWithIds.put(2131298833, 25);
        sViewsWithIds.put(2131297772, 26);
        sViewsWithIds.put(2131297125, 27);
        sViewsWithIds.put(2131298328, 28);
        sViewsWithIds.put(2131297768, 29);
        sViewsWithIds.put(2131296985, 30);
        sViewsWithIds.put(2131296482, 31);
        sViewsWithIds.put(2131297108, 32);
    }
    /**
     * One click adapter reused across rebinds; it is created lazily the first time a non-null
     * entity is bound, and afterwards only its target entity is swapped.
     */
    public OnClickListenerImpl mDetailLessonEntityNameAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x4 before
     * any binding pass runs.
     */
    public long mDirtyFlags = -1L;

    public DetailLessonTwoImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Inflation path: mapBindings walks the root view and fills 33 slots, which the other
        // constructor then casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    public DetailLessonTwoImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 here is the number of observable local fields; none are tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (Button) bindings[31]
            , (ImageView) bindings[14]
            , (ImageButton) bindings[19]
            , (TextView) bindings[18]
            , (ExpandableTextView) bindings[16]
            , (TextView) bindings[17]
            , (ImageView) bindings[4]
            , (ImageView) bindings[30]
            , (ImageView) bindings[11]
            , (Button) bindings[32]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[27]
            , (LinearLayout) bindings[24]
            , (LinearLayout) bindings[21]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[9]
            , (MaterialRefreshLayout) bindings[7]
            , (LinearLayout) bindings[5]
            , (ProperRatingBar) bindings[13]
            , (BaseListView) bindings[29]
            , (RecyclerView) bindings[26]
            , (RelativeLayout) bindings[20]
            , (RelativeLayout) bindings[15]
            , (ScrollView) bindings[8]
            , (TextView) bindings[23]
            , (LeftLineTextView) bindings[28]
            , (TextView) bindings[12]
            , (TextView) bindings[3]
            , (TextView) bindings[22]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (LeftLineTextView) bindings[10]
            , (LeftLineTextView) bindings[25]
            );
        // Clears the tags that mapBindings used to locate these seven expression views.
        this.clickNameImage.setTag(null);
        this.priceText.setTag(null);
        this.rootLayout.setTag(null);
        this.taggedLayout.setTag(null);
        this.purchaseStateText.setTag(null);
        this.redpacketText.setTag(null);
        this.courseNameText.setTag(null);
        setRootTag(root);
        // Forces the first pass to write every bound view before any variable is set; with both
        // variables null, the price shows the txt_nomoney string, the purchase label shows the
        // not-bought text and the red-packet text is GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs, because 0x4 alone satisfies both masks 0x5 and 0x6.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 2 and 4 route to the two setters and match the ids passed to notifyPropertyChanged;
        // any other id stores nothing and returns false.
        if (2 == variableId) {
            setCourseInfo((CourseInfo) variable);
        }
        else if (4 == variableId) {
            setDetailLessonEntity((DetailLessonEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCourseInfo(@Nullable CourseInfo CourseInfo) {
        // The field is written before the bit is raised under the lock, so a pass that observes
        // 0x1 also reads this value.
        this.mCourseInfo = CourseInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setDetailLessonEntity(@Nullable DetailLessonEntity DetailLessonEntity) {
        this.mDetailLessonEntity = DetailLessonEntity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever needs a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear in one locked step, so a setter running while views are being updated
        // raises its bit for the next pass instead of having it wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CourseInfo courseInfo = mCourseInfo;
        DetailLessonEntity detailLessonEntity = mDetailLessonEntity;
        // Nonzero when the course info changed (0x1) or everything was invalidated (0x4); for
        // example, after only setDetailLessonEntity the flags are 0x2, this is 0, and price and
        // name are left alone.
        long courseInfoDirty = dirtyFlags & 0x5L;
        String courseInfoPriceJavaLangStringCourseInfoPriceNomoneyJavaLangStringJava = null;
        String courseInfoNameJavaLangString;
        String courseInfoPriceJavaLangStringJavaLangStringDiamondDia;
        boolean courseInfoPriceTextIsNull;

        if (courseInfoDirty != 0) {
            String courseInfoPrice;
            if (courseInfo != null) {
                // read courseInfo.name
                courseInfoNameJavaLangString = courseInfo.name;
                // read courseInfo.price
                courseInfoPrice = courseInfo.price;
            }
            else {
                // With no course info, both name and price become null, and the null price later
                // selects the txt_nomoney text.
                courseInfoPrice = null;
                courseInfoNameJavaLangString = null;
            }
            // read ￥ + courseInfo.price
            courseInfoPriceJavaLangStringJavaLangStringDiamondDia = "￥" + courseInfoPrice;
            // A price of "99" yields "￥99"; a null price instead picks the resource text below,
            // and the ￥-prefixed string is then not used.
            courseInfoPriceTextIsNull = courseInfoPrice == null;
            if (courseInfoDirty != 0) {
                if (courseInfoPriceTextIsNull) {
                        // Records the chosen price branch in the local flag copy only (0x10 for no
                        // price, 0x8 for a price); the view writes below test just the 0x5 and 0x6
                        // masks.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        else {
            // These defaults never reach a view, since every write of them is gated by the same
            // 0x5 mask that was zero here.
            courseInfoPriceJavaLangStringJavaLangStringDiamondDia = null;
            courseInfoNameJavaLangString = null;
            courseInfoPriceTextIsNull = false;
        }

        // Nonzero when the lesson entity changed (0x2) or on full invalidation (0x4).
        long detailLessonEntityDirty = dirtyFlags & 0x6L;
        OnClickListenerImpl detailLessonEntityClickNameAndroidViewView;
        int detailLessonEntityHaveRedpacketViewVISIBLEViewGONE;
        String detailLessonEntityPurchasedBoughtJavaLangStringStringDetailLessonEntityPurchasedNoBuyJavaLangString;
        if (detailLessonEntityDirty != 0) {
            boolean detailLessonEntityHaveRedpacket;
            boolean detailLessonEntityPurchased;
            if (detailLessonEntity != null) {
                // read detailLessonEntity.haveRedpacket
                detailLessonEntityHaveRedpacket = detailLessonEntity.isHaveRedpacket();
                // read detailLessonEntity.purchased
                detailLessonEntityPurchased = detailLessonEntity.isPurchased();
                // For a non-null entity, setValue returns the adapter itself, so the view receives
                // the shared adapter pointing at the current entity.
                OnClickListenerImpl listener = this.mDetailLessonEntityNameAndroidViewViewOnClickListener;
                if (listener == null) {
                    listener = new OnClickListenerImpl();
                    this.mDetailLessonEntityNameAndroidViewViewOnClickListener = listener;
                }
                detailLessonEntityClickNameAndroidViewView = listener.setValue(detailLessonEntity);
            }
            else {
                // A null entity leaves the name image with no click listener, shows the
                // not-purchased label and hides the red-packet text.
                detailLessonEntityClickNameAndroidViewView = null;
                detailLessonEntityHaveRedpacket = false;
                detailLessonEntityPurchased = false;
            }

            if (detailLessonEntityDirty != 0) {
                if (detailLessonEntityHaveRedpacket) {
                        // Branch markers in the local copy only: 0x100 or 0x80 for the red-packet
                        // flag here, and 0x40 or 0x20 below for the purchase flag.
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

            if ((dirtyFlags & 0x6L) != 0) {
                if (detailLessonEntityPurchased) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

            // read (detailLessonEntity.haveRedpacket) ? View.VISIBLE : View.GONE
            detailLessonEntityHaveRedpacketViewVISIBLEViewGONE = ((detailLessonEntityHaveRedpacket) ? (View.VISIBLE) : (View.GONE));
            // read (detailLessonEntity.purchased) ? "已购买" : "未购买"
            detailLessonEntityPurchasedBoughtJavaLangStringStringDetailLessonEntityPurchasedNoBuyJavaLangString = ((detailLessonEntityPurchased) ? ("已购买") : ("未购买"));
        }
        else {
            // Placeholders only; the 0x6 mask tested below is zero on this path.
            detailLessonEntityClickNameAndroidViewView = null;
            detailLessonEntityPurchasedBoughtJavaLangStringStringDetailLessonEntityPurchasedNoBuyJavaLangString = null;
            detailLessonEntityHaveRedpacketViewVISIBLEViewGONE = 0;
        }

        // Recomputed from the local flags after the branch bits were added; those bits lie outside
        // 0x5, so this equals courseInfoDirty.
        long courseInfoDirtyAfter = 0x5L & dirtyFlags;
        if (courseInfoDirtyAfter != 0) {
            // The resource string is looked up through priceText only when the price is null and
            // the course part is dirty.
            courseInfoPriceJavaLangStringCourseInfoPriceNomoneyJavaLangStringJava = ((courseInfoPriceTextIsNull) ? (priceText.getResources().getString(R.string.txt_nomoney)) : (courseInfoPriceJavaLangStringJavaLangStringDiamondDia));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Passing null here removes any earlier listener, so an entity reset to null stops the
            // name image from responding.
            this.clickNameImage.setOnClickListener(detailLessonEntityClickNameAndroidViewView);
            TextViewBindingAdapter.setText(this.purchaseStateText, detailLessonEntityPurchasedBoughtJavaLangStringStringDetailLessonEntityPurchasedNoBuyJavaLangString);
            this.redpacketText.setVisibility(detailLessonEntityHaveRedpacketViewVISIBLEViewGONE);
        }
        if (courseInfoDirtyAfter != 0) {
            TextViewBindingAdapter.setText(this.priceText, courseInfoPriceJavaLangStringCourseInfoPriceNomoneyJavaLangStringJava);
            TextViewBindingAdapter.setText(this.courseNameText, courseInfoNameJavaLangString);
        }
    }

    /**
     * Bridges a View.OnClickListener to the bound entity's clickName method; the entity is kept in
     * a field so one instance serves every rebind.
     */
    public static class OnClickListenerImpl implements View.OnClickListener{
        public DetailLessonEntity value;
        public OnClickListenerImpl setValue(DetailLessonEntity value) {
            this.value = value;
            // Returns null for a null entity, so the caller installs no listener in that case.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Forwards the clicked view to whichever entity setValue stored last.
            this.value.clickName(view);
        }
    }

}
