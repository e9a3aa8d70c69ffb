package com.ixnerix.yst.ui.view.setting.accountinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.utils.UserMannager;
import com.ixnerix.yst.weight.item.MineEditTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Binding a bank card (job A9): pick the bank from the server's list, fill in, bind. */
@RunWith(RobolectricTestRunner.class)
public class BindBankCardActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.initImages(RuntimeEnvironment.getApplication());
        AppTestSupport.pointApiAt(RuntimeEnvironment.getApplication(), BackendServer.start());
        MemberEntity member = new MemberEntity();
        member.setMobile("13800000002");
        member.setUsertoken("seedtoken2");
        member.setUserid(2);
        UserMannager.getInstance().saveUser(member);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static BindBankCardActivity fillIn(String idNumber) {
        BindBankCardActivity activity = Robolectric.buildActivity(BindBankCardActivity.class).setup().get();
        ((MineEditTextView) activity.findViewById(R.id.metv_bbc_name)).setText("王店员");
        ((MineEditTextView) activity.findViewById(R.id.metv_bbc_idcare)).setText(idNumber);
        ((MineEditTextView) activity.findViewById(R.id.metv_bbc_num)).setText("6222020200000000001");
        return activity;
    }

    @Test
    public void aCardWithTheChosenBankIsBoundAndKept() throws Exception {
        BindBankCardActivity activity = fillIn("11010519491231002X");
        activity.findViewById(R.id.rlt_bbc_bank_list).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.lv_bank);
        banks.performItemClick(null, 0, 0);
        activity.findViewById(R.id.btn_bbc_bind).performClick();

        waitUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("6222020200000000001", UserMannager.getInstance().getBankCard().getCard());
    }

    @Test
    public void aWrongIdNumberSendsNothing() {
        BindBankCardActivity activity = fillIn("110105194912310021");
        activity.findViewById(R.id.btn_bbc_bind).performClick();
        assertEquals("请输入正确的身份证号信息", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(UserMannager.getInstance().getBankCard());
    }
}
