/*
 * Each test starts from the account info screen reached through the Me tab. open taps its bank
 * card row and fills the name, ID number and card number, so only the ID number varies between
 * tests. The first test picks a bank from a dialog and binds. It then checks both the stored bank
 * code and what the same row shows afterwards. The second test checks the toast, the hidden
 * progress bar and the still-open screen after a refused ID number.
 */
package com.ixnerix.yst.ui.view.setting.accountinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.setting.MeTab;
import com.ixnerix.yst.utils.UserMannager;
import com.ixnerix.yst.weight.item.MineEditTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The bank card from 我的 → 我的信息 → 银行卡: a bank chosen from the list and the card are bound, then 银行卡 shows my card; a wrong ID number sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class BindBankCardActivityTest {

    /**
     * The field keeps the info screen for the whole test, so the same screen can be tapped again
     * after the bind screen finishes.
     */
    private AccountInfoActivity info;

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000002", "654321");
        info = MeTab.row(R.id.msiv_tsf_mine_info, AccountInfoActivity.class);
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private BindBankCardActivity open(String idNumber) {
        Touch.tap(info.findViewById(R.id.msiv_tsf_bind_card));
        BindBankCardActivity activity = Touch.follow(BindBankCardActivity.class);
        ((MineEditTextView) activity.findViewById(R.id.metv_bbc_name)).setText("王店员");
        ((MineEditTextView) activity.findViewById(R.id.metv_bbc_idcare)).setText(idNumber);
        ((MineEditTextView) activity.findViewById(R.id.metv_bbc_num)).setText("6222020000000000001");
        return activity;
    }

    @Test
    public void aChosenBankAndTheCardAreBoundAndShownAsMyCard() {
        BindBankCardActivity activity = open("11010519491231002X");
        Touch.tap(activity.findViewById(R.id.rlt_bbc_bank_list));
        Idle.until(() -> ShadowDialog.getLatestDialog() != null);
        Touch.tap(Touch.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "建设银行"));
        TextView bank = activity.findViewById(R.id.tv_bbc_select_bank);
        // Bind is tapped only once the chosen bank shows, so the choice is in place before
        // sending.
        Idle.until(() -> "建设银行".contentEquals(bank.getText()));
        Touch.tap(activity.findViewById(R.id.btn_bbc_bind));
        Idle.until(activity::isFinishing);
        // The stored bank is a code, not the label chosen in the dialog.
        assertEquals("CCB", UserMannager.getInstance().getBankCard().getBank());

        // A second tap on the same row now follows to the card screen rather than to the bind
        // form.
        Touch.tap(info.findViewById(R.id.msiv_tsf_bind_card));
        MineBankCardActivity card = Touch.follow(MineBankCardActivity.class);
        assertEquals("建设银行", ((TextView) card.findViewById(R.id.tv_mbc_bank_name)).getText().toString());
        // Only the last four digits of the card number stay readable: 0001, taken from
        // 6222020000000000001.
        assertEquals("**** **** **** 0001", ((TextView) card.findViewById(R.id.tv_mbc_card_num)).getText().toString());
    }

    @Test
    public void aWrongIdNumberIsRefusedBeforeAnythingIsSent() {
        // This ID number differs from the accepted one only in its last character, so the refusal
        // rests on that character alone.
        BindBankCardActivity activity = open("110105194912310021");
        Touch.tap(activity.findViewById(R.id.btn_bbc_bind));
        assertEquals("请输入正确的身份证号信息", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.pgbar_login).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
