package com.ixnerix.yst.ui.view.setting.accountinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.utils.UserMannager;
import com.ixnerix.yst.weight.item.MineEditTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding a bank card (job A9): the bank is chosen from the list and the card is bound and kept; a wrong ID number sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class BindBankCardActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** As AccountInfoActivity opens it when no card is bound yet. */
    private static BindBankCardActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindBankCardActivity.class).putExtra("bind", "bind");
        return Robolectric.buildActivity(BindBankCardActivity.class, intent).setup().get();
    }

    private static void fill(BindBankCardActivity activity, String idNumber) {
        ((MineEditTextView) activity.findViewById(R.id.metv_bbc_name)).setText("王店员");
        ((MineEditTextView) activity.findViewById(R.id.metv_bbc_idcare)).setText(idNumber);
        ((MineEditTextView) activity.findViewById(R.id.metv_bbc_num)).setText("6222020000000000001");
    }

    @Test
    public void aChosenBankAndTheCardAreBoundAndKept() throws Exception {
        SeedLogin.start("13800000002", "654321");
        BindBankCardActivity activity = open();
        fill(activity, "11010519491231002X");
        activity.findViewById(R.id.rlt_bbc_bank_list).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog banks = ShadowDialog.getLatestDialog();
        ListView list = banks.findViewById(R.id.lv_bank);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertFalse(banks.isShowing());
        assertEquals("建设银行", ((TextView) activity.findViewById(R.id.tv_bbc_select_bank)).getText().toString());

        activity.findViewById(R.id.btn_bbc_bind).performClick();
        Idle.until(activity::isFinishing);
        assertEquals("6222020000000000001", UserMannager.getInstance().getBankCard().getCard());
    }

    @Test
    public void aWrongIdNumberIsRefusedBeforeAnythingIsSent() throws Exception {
        SeedLogin.start("13800000002", "654321");
        BindBankCardActivity activity = open();
        fill(activity, "110105194912310021");
        activity.findViewById(R.id.btn_bbc_bind).performClick();
        assertEquals("请输入正确的身份证号信息", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.pgbar_login).getVisibility());
        assertTrue(!activity.isFinishing());
    }
}
