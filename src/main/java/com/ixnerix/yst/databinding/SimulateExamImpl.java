/*
 * Binds a SimulateInfo and a Clicker to an exam summary layout: a name, a score rule, attempt
 * count, best score, question count and time limit texts, plus two sections toggled by whether the
 * info is empty. Each setter stores its value, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings takes and clears those bits, derives every text from simulateInfo and writes it
 * to the views. The submit button's single listener is attached on full invalidation and passes
 * clicks to whichever Clicker is current at click time.
 */
package com.ixnerix.yst.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class SimulateExamImpl extends SimulateExam  implements com.ixnerix.yst.generated.callback.OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        // Slots 12 and 13 of the bindings array are filled by view id, and the constructor below
        // turns them into actionView and toolbar.
        viewIds.put(2131298062, 12);
        viewIds.put(2131297097, 13);
    }
    // dirty flags of pending bindings
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView10;
    @NonNull
    public final android.widget.LinearLayout mboundView2;
    @NonNull
    public final android.widget.TextView mboundView3;
    @NonNull
    public final android.widget.TextView mboundView4;
    @NonNull
    public final android.widget.LinearLayout mboundView5;
    @NonNull
    public final android.widget.TextView mboundView6;
    @NonNull
    public final android.widget.TextView mboundView7;
    @NonNull
    public final android.widget.TextView mboundView8;
    @NonNull
    public final android.widget.TextView mboundView9;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback1;

    public SimulateExamImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills a 14-slot array, indices 0 to 13, for the next constructor to unpack; slots 1 and
        // 11 become stateView and submitButton.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includes, viewIds));
    }
    public SimulateExamImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ixnerix.yst.weight.ToolbarView) bindings[13]
            , (android.view.View) bindings[12]
            , (com.ixnerix.yst.weight.MultiStateView) bindings[1]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // stateView and submitButton come from tagged slots, so their tags are cleared like those
        // of the mbound views; the toolbar and actionView, matched by id, are left untouched.
        this.stateView.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.ixnerix.yst.generated.callback.OnClickListener(this, 1);
        // Marks full invalidation (0x4) so the first pass both fills the views and attaches the
        // submit listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        // Id 3 routes to setSimulateInfo and id 1 to setClicker, matching the ids passed to
        // notifyPropertyChanged. Any other id returns false, and a value of the wrong type throws
        // ClassCastException.
        if (3 == variableId) {
            setSimulateInfo((com.ixnerix.yst.entity.company.simulate.SimulateInfo) variable);
        }
        else if (1 == variableId) {
            setClicker((com.ixnerix.yst.helper.Clicker) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSimulateInfo(@Nullable com.ixnerix.yst.entity.company.simulate.SimulateInfo SimulateInfo) {
        this.mSimulateInfo = SimulateInfo;
        synchronized(this) {
            // Bit 0x1 together with the full-invalidation bit 0x4 forms the 0x5 mask that gates
            // all text and visibility work.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setClicker(@Nullable com.ixnerix.yst.helper.Clicker Clicker) {
        this.mClicker = Clicker;
        synchronized(this) {
            // Bit 0x2 only schedules a pass and nothing in executeBindings reads it, because the
            // click handler looks up mClicker when the button is pressed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset under the lock, so bits that a setter sets during
            // this pass survive for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field limit_time + "分钟"
        java.lang.String limitTimeText = null;
        // field testing_count + " "
        java.lang.String testingCountText = null;
        // field highest_score + " "
        java.lang.String highestScoreText = null;
        // field "共" + subject_num + "道"
        java.lang.String subjectNumText = null;
        // field "满分" + score_total + "分，合格" + score_pass + "分"
        java.lang.String scoreText = null;
        // field testing_count
        int testing_count = 0;
        // field score_total
        int score_total = 0;
        // field simulateInfo.empty
        boolean simulateInfoEmpty = false;
        // field limit_time
        int limit_time = 0;
        // field highest_score
        int highest_score = 0;
        // field simulateInfo
        com.ixnerix.yst.entity.company.simulate.SimulateInfo simulateInfo = mSimulateInfo;
        // field subject_num
        int subject_num = 0;
        // field simulateInfo.empty ? 0 : 8
        int simulateInfoEmptyInt0Int8 = 0;
        // field score_pass
        int score_pass = 0;
        // field simulateInfo.empty ? 8 : 0
        int simulateInfoEmptyInt8Int0 = 0;
        // field simulateInfo.name
        java.lang.String simulateInfoName = null;

        if ((dirtyFlags & 0x5L) != 0) {

                // With a null simulateInfo every number stays 0, the name stays null and empty
                // stays false. The non-empty section then shows zeros, such as 共0道 and 0分钟.
                if (simulateInfo != null) {
                    // read simulateInfo.empty
                    simulateInfoEmpty = simulateInfo.isEmpty();
                    // read simulateInfo.limit_time
                    limit_time = simulateInfo.getLimit_time();
                    // read simulateInfo.score_total
                    score_total = simulateInfo.getScore_total();
                    // read simulateInfo.testing_count
                    testing_count = simulateInfo.getTesting_count();
                    // read simulateInfo.name
                    simulateInfoName = simulateInfo.getName();
                    // read simulateInfo.highest_score
                    highest_score = simulateInfo.getHighest_score();
                    // read simulateInfo.score_pass
                    score_pass = simulateInfo.getScore_pass();
                    // read simulateInfo.subject_num
                    subject_num = simulateInfo.getSubject_num();
                }
            if ((dirtyFlags & 0x5L) != 0) {
                if (simulateInfoEmpty) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
                // read simulateInfo.empty ? 0 : 8
                simulateInfoEmptyInt0Int8 = simulateInfoEmpty ? 0 : 8;
                // read simulateInfo.empty ? 8 : 0
                simulateInfoEmptyInt8Int0 = simulateInfoEmpty ? 8 : 0;
                // read (limit_time) + ("分钟")
                limitTimeText = (limit_time) + ("分钟");
                // read (testing_count) + (" ")
                testingCountText = (testing_count) + (" ");
                // read (highest_score) + (" ")
                highestScoreText = (highest_score) + (" ");
                // read (("共") + (subject_num)) + ("道")
                subjectNumText = (("共") + (subject_num)) + ("道");
                // read (((("满分") + (score_total)) + ("分，合格")) + (score_pass)) + ("分")
                scoreText = (((("满分") + (score_total)) + ("分，合格")) + (score_pass)) + ("分");
        }
        // All eight view updates share the 0x5 gate, so changing only the Clicker leaves every
        // text and visibility as it was.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, scoreText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, simulateInfoName);
            this.mboundView4.setVisibility(simulateInfoEmptyInt0Int8);
            this.mboundView5.setVisibility(simulateInfoEmptyInt8Int0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, testingCountText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, highestScoreText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, subjectNumText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, limitTimeText);
        }
        // The listener is set only on full invalidation; setting a new Clicker does not attach it
        // again.
        if ((dirtyFlags & 0x4L) != 0) {
            this.submitButton.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clicker
        com.ixnerix.yst.helper.Clicker clicker = mClicker;
        // clicker != null
        boolean clickerJavaLangObjectNull = (clicker) != (null);
        // Every click, whatever its sourceId, goes to the current Clicker along with the clicked
        // view; when no Clicker is set the click is ignored.
        if (clickerJavaLangObjectNull) {
            clicker.onClick(callbackArg_0);
        }
    }
}
