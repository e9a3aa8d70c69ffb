package com.ixnerix.yst.ui.view.company.vip.selltask;

import static com.ixnerix.yst.ui.view.news.Taps.row;
import static com.ixnerix.yst.Touch.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.company.vip.VipManagerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sales tasks: an ongoing task's detail (target and finished amounts), its target shared out to two medicines, within what is left, and kept, their progress following. */
@RunWith(RobolectricTestRunner.class)
public class SellTaskActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Gives the medicine of the row its share, in the dialog its allot icon opens. */
    private static void allot(RecyclerView medicines, int row, String money) {
        Touch.tap(medicines.getChildAt(row).findViewById(R.id.allot_task_setting));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog).setText(money);
        Touch.tap(Touch.text(dialog, "确定"));
    }

    private static EditText find(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText found = find(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aTasksDetailShowsItsAmountsAndItsTargetIsAllottedToTwoMedicines() throws Exception {
        SeedLogin.start("13800000001", "123456");
        VipManagerActivity vip = Robolectric.buildActivity(VipManagerActivity.class).setup().get();
        Touch.tap(vip.findViewById(R.id.msv_sell_task));
        SellTaskActivity tasks = Touch.follow(SellTaskActivity.class);
        Idle.until(() -> shows(screen(tasks), "十二月感冒药冲量"));
        Touch.tap(row(screen(tasks), "十二月感冒药冲量"));
        SellTaskDetailActivity detail = Touch.follow(SellTaskDetailActivity.class);
        Idle.until(() -> shows(screen(detail), "复方氨酚烷胺片"));
        assertTrue(shows(screen(detail), "目标金额：5000"));
        // the task's finished amount is its medicines' 2000 + 0
        assertTrue(shows(screen(detail), "已完成：2000") && shows(screen(detail), "已完成：2000.00"));

        Touch.tap(row(screen(tasks), "十二月感冒药冲量").findViewById(R.id.tv_taskitem_state));
        AllotTaskActivity allot = Touch.follow(AllotTaskActivity.class);
        RecyclerView medicines = allot.findViewById(R.id.rcy_allot_task);
        Idle.until(() -> medicines.getAdapter().getItemCount() == 2 && medicines.getChildCount() == 2);
        TextView left = allot.findViewById(R.id.tv_allot_residue);
        // the target 10000 less the 5000 allotted; the first medicine's 5000 given back and 3000 taken, then 1000 to the second
        Idle.until(() -> left.getText().toString().equals("\uffe55000.00"));
        allot(medicines, 0, "3000");
        Idle.until(() -> left.getText().toString().equals("\uffe57000.0"));
        allot(medicines, 1, "1000");
        Idle.until(() -> left.getText().toString().equals("\uffe56000.0"));
        // an empty amount and one above what is left (6000 and the second's own 1000) are refused
        allot(medicines, 0, "");
        Idle.until(() -> "分配金额失败".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        allot(medicines, 1, "7001");
        Idle.until(() -> "分配金额失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("\uffe56000.0", left.getText().toString());
        // reopened, the allotment is kept
        Touch.tap(row(screen(tasks), "十二月感冒药冲量").findViewById(R.id.tv_taskitem_state));
        AllotTaskActivity again = Touch.follow(AllotTaskActivity.class);
        Idle.until(() -> shows(screen(again), "\uffe56000.00"));
        assertTrue(shows(screen(again), "\u00a53000") && shows(screen(again), "\u00a51000"));
        // the first medicine's progress is its 2000 of the new 3000
        Touch.tap(row(screen(tasks), "十二月感冒药冲量"));
        SellTaskDetailActivity after = Touch.follow(SellTaskDetailActivity.class);
        Idle.until(() -> shows(screen(after), "67%"));
    }
}
