package com.ixnerix.yst.ui.view.company.vip.selltask;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.ui.view.company.vip.VipManagerActivity;
import com.ixnerix.yst.weight.MultiStateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sales tasks (job F5): an ongoing task's detail, and its target shared out to a medicine. */
@RunWith(RobolectricTestRunner.class)
public class SellTaskActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** The ongoing tasks, opened from the VIP management. */
    private static RecyclerView ongoing(SellTaskActivity[] screen) {
        VipManagerActivity vip = Robolectric.buildActivity(VipManagerActivity.class).setup().get();
        vip.findViewById(R.id.msv_sell_task).performClick();
        Intent open = shadowOf(vip).getNextStartedActivity();
        assertEquals(SellTaskActivity.class.getName(), open.getComponent().getClassName());
        screen[0] = Robolectric.buildActivity(SellTaskActivity.class, open).setup().get();
        RecyclerView tasks = screen[0].getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rcy_sell_task);
        Idle.until(() -> tasks.getAdapter().getItemCount() == 1);
        layOut(tasks);
        return tasks;
    }

    @Test
    public void anOngoingTaskOpensItsDetail() {
        SellTaskActivity[] screen = new SellTaskActivity[1];
        ongoing(screen).getChildAt(0).performClick();
        Intent open = shadowOf(screen[0]).getNextStartedActivity();
        assertEquals(SellTaskDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra(SellTaskDetailActivity.Companion.getOrderIdExtra(), -1));
        SellTaskDetailActivity detail = Robolectric.buildActivity(SellTaskDetailActivity.class, open).setup().get();
        RecyclerView medicines = detail.findViewById(R.id.recycle_sell_detail);
        Idle.until(() -> medicines.getAdapter().getItemCount() == 1);
    }

    private static View find(View root, Class<?> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aMedicinesShareOfTheTargetIsAllotted() {
        SellTaskActivity[] screen = new SellTaskActivity[1];
        ongoing(screen).getChildAt(0).findViewById(R.id.tv_taskitem_state).performClick();
        Intent open = shadowOf(screen[0]).getNextStartedActivity();
        assertEquals(AllotTaskActivity.class.getName(), open.getComponent().getClassName());
        AllotTaskActivity allot = Robolectric.buildActivity(AllotTaskActivity.class, open).setup().get();
        MultiStateView state = allot.findViewById(R.id.msv_allot_task);
        RecyclerView medicines = allot.findViewById(R.id.rcy_allot_task);
        Idle.until(() -> state.getViewState() == MultiStateView.VIEW_STATE_CONTENT && medicines.getAdapter().getItemCount() == 1);
        layOut(medicines);
        medicines.getChildAt(0).findViewById(R.id.allot_task_setting).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        View content = share.getWindow().getDecorView();
        ((EditText) find(content, EditText.class, null)).setText("3000");
        find(content, Button.class, "确定").performClick();
        // 6500 left, the medicine's 5000 given back and 3000 taken
        TextView left = allot.findViewById(R.id.tv_allot_residue);
        Idle.until(() -> left.getText().toString().equals("\uffe58500.0"));
    }
}
