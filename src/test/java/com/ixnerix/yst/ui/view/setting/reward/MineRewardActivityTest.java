/*
 * Walks the wallet from the Me tab, with amounts that chain from a 12.50 balance. A bank
 * withdrawal of 20 is refused and one of 10 is accepted, which leaves 2.50. After returning to Me
 * the test checks the lowered balance and the money log, then tries a WeChat withdrawal of the
 * whole 2.50. Each withdrawal is awaited until its progress view is GONE, and refusals are read
 * from the latest toast.
 */
package com.ixnerix.yst.ui.view.setting.reward;

import static com.ixnerix.yst.ui.view.news.Taps.mainTabs;
import static com.ixnerix.yst.Touch.shows;
import static com.ixnerix.yst.ui.view.news.Taps.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.setting.TabSetFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The wallet: the red-packet balance, its money log, and withdrawals to the bank card and to WeChat, which lower the balance and are refused above it or below the minimum. */
@RunWith(RobolectricTestRunner.class)
public class MineRewardActivityTest {

    @After
    public void tearDown() {
        // Undoes SeedLogin.start after the test, whether it passed or failed.
        SeedLogin.stop();
    }

    /**
     * The decor view holds the whole window, so shows() searches all text on the screen, not one
     * child view.
     */
    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void anAmountAboveTheBalanceOrBelowTheMinimumIsRefusedAndWithdrawalsLowerIt() throws Exception {
        SeedLogin.start("13800000001", "123456");
        ActivityController<MainActivity> main = mainTabs();
        View me = tab(main.get(), R.string.tab_setting, TabSetFragment.class);
        // The Me page counts as loaded once it shows the 12.50 balance.
        Idle.until(() -> shows(me, "￥12.50"));
        Touch.tap(me.findViewById(R.id.rlt_tsf_redpacket));
        MineRewardActivity wallet = Touch.follow(MineRewardActivity.class);
        Idle.until(() -> shows(screen(wallet), "12.50"));
        assertTrue(shows(screen(wallet), "累计红包：￥12.50")); // the red packets of the money log

        Touch.tap(wallet.findViewById(R.id.btn_mreward_bank));
        RewardBankActivity bank = Touch.follow(RewardBankActivity.class);
        // The bank screen offers the whole balance as its maximum.
        assertTrue(shows(screen(bank), "可提现最大金额￥12.50"));
        ((EditText) bank.findViewById(R.id.et_rextract_money)).setText(".");
        // A lone "." typed into the amount field becomes "0.".
        assertEquals("0.", ((EditText) bank.findViewById(R.id.et_rextract_money)).getText().toString());
        ((EditText) bank.findViewById(R.id.et_rextract_money)).setText("20");
        Touch.tap(bank.findViewById(R.id.btn_rextract_extract));
        // The progress bar goes back to GONE when the request answers; the toast is read only
        // after that.
        Idle.until(() -> bank.findViewById(R.id.pgbar_login).getVisibility() == View.GONE);
        // 20 is above the 12.50 balance, so this refusal is expected.
        assertEquals("提现金额超过余额", ShadowToast.getTextOfLatestToast());
        ((EditText) bank.findViewById(R.id.et_rextract_money)).setText("10");
        Touch.tap(bank.findViewById(R.id.btn_rextract_extract));
        Idle.until(() -> bank.findViewById(R.id.pgbar_login).getVisibility() == View.GONE);
        // 10 is within the balance, so the withdrawal succeeds and its result screen shows the
        // success text.
        assertTrue(shows(screen(Touch.follow(RewardStateActivity.class)), "提现成功"));

        main.pause().resume(); // back on Me
        // 12.50 − 10 = 2.50, shown once the Me page reloads after resume.
        Idle.until(() -> shows(me, "￥2.50"));
        Touch.tap(me.findViewById(R.id.rlt_tsf_redpacket));
        MineRewardActivity after = Touch.follow(MineRewardActivity.class);
        Idle.until(() -> shows(screen(after), "2.50"));
        assertTrue(shows(screen(after), "累计红包：￥12.50")); // a withdrawal lowers no red packet
        Touch.tap(after.findViewById(R.id.tv_mreward_detail));
        MoneyDetailActivity log = Touch.follow(MoneyDetailActivity.class);
        Idle.until(() -> shows(screen(log), "提现到银行卡"));
        // -10.00 is the bank withdrawal just made; +7.50 is a log entry this test did not create.
        assertTrue(shows(screen(log), "-10.00"));
        assertTrue(shows(screen(log), "+7.50"));

        // The WeChat withdrawal starts from the wallet screen opened after resume, not the first
        // one.
        Touch.tap(after.findViewById(R.id.btn_mreward_wechat));
        RewardWxActivity wechat = Touch.follow(RewardWxActivity.class);
        EditText amount = wechat.findViewById(R.id.et_wx_money);
        assertEquals("当前余额为￥2.50", amount.getHint().toString());
        amount.setText(".");
        assertEquals("0.", amount.getText().toString());
        // The withdraw-all link fills the field with the whole balance.
        Touch.tap(wechat.findViewById(R.id.tv_all_reward));
        assertEquals("2.50", amount.getText().toString());
        Touch.tap(wechat.findViewById(R.id.btn_reward_to_wx));
        // The toast is read only once the loading view hides, after the request has answered.
        Idle.until(() -> wechat.findViewById(R.id.reward_wx_loading).getVisibility() == View.GONE);
        assertEquals("提现失败,请再试一次!", ShadowToast.getTextOfLatestToast()); // below 满￥10.00可提现
    }
}
