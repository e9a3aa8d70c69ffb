package com.ixnerix.yst.ui.presenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.Lemon.FlowDataEntity;
import com.ixnerix.yst.entity.setting.MoneyDetailEntity;
import com.ixnerix.yst.entity.setting.RewardSummaryEntity;
import com.ixnerix.yst.entity.setting.UserExtendInfoEntity;
import com.ixnerix.yst.entity.setting.member.WechatInfo;
import com.ixnerix.yst.ui.bridge.setting.MineRewardView;
import com.ixnerix.yst.ui.bridge.setting.MineView;
import com.ixnerix.yst.ui.bridge.setting.MoneyDetailView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Wallet, money log and the Me dashboard (jobs I5, I6) through their presenters, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletAndMePresentersTest {
    private final List<Object> got = new ArrayList<>();

    private final MineRewardView rewardView = new MineRewardView() {
        @Override public void showRewardFailure(int code, String msg) { got.add(code); }
        @Override public void showRewardRefreshed() { }
        @Override public void showRewardSummary(RewardSummaryEntity summary) { got.add(summary); }
        @Override public void showWechatInfo(WechatInfo data) { got.add(data); }
    };
    private final MoneyDetailView moneyView = new MoneyDetailView() {
        @Override public void showDetailFailure(int code, String msg) { got.add("first:" + code); }
        @Override public void showDetails(FlowDataEntity<MoneyDetailEntity> details) { got.add("first:" + details.getItems().size()); }
        @Override public void showMoreDetailFailure(int code, String msg) { got.add("more:" + code); }
        @Override public void showMoreDetails(FlowDataEntity<MoneyDetailEntity> details) { got.add("more:" + details.getItems().size()); }
    };
    private final MineView mineView = new MineView() {
        @Override public void showUserInfo(UserExtendInfoEntity data) { got.add(data); }
        @Override public void showUserInfoFailure(int code, String msg) { got.add(code); }
    };

    @Before
    public void setUp() throws Exception {
        AppTestSupport.pointApiAt(RuntimeEnvironment.getApplication(), BackendServer.start());
        Idle.logIn(1);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void walletShowsTheBalanceSummary() {
        MineRewardPresenter presenter = new MineRewardPresenter();
        presenter.attachView(rewardView);
        presenter.loadRewardSummary();
        Idle.until(() -> !got.isEmpty());
        RewardSummaryEntity summary = (RewardSummaryEntity) got.get(0);
        assertEquals("12.50", summary.getBalance());
        assertEquals("10.00", summary.getMinimum());
    }

    @Test
    public void moneyLogShowsTheFirstPageThenPagesOnAndRefreshStartsOver() {
        MoneyDetailPresenter presenter = new MoneyDetailPresenter();
        presenter.attachView(moneyView);
        presenter.loadFirstPage();
        Idle.until(() -> !got.isEmpty());
        assertEquals("first:2", got.get(0));

        got.clear();
        presenter.loadMoneyDetail();
        Idle.until(() -> !got.isEmpty());
        assertEquals("more:0", got.get(0));

        got.clear();
        presenter.loadFirstPage();
        Idle.until(() -> !got.isEmpty());
        assertEquals("first:2", got.get(0));
    }

    @Test
    public void meShowsLevelAndBalanceAndTheMembershipStaysUnpaid() {
        MinePresenter presenter = new MinePresenter();
        presenter.attachView(mineView);
        presenter.loadUserExtendInfo();
        Idle.until(() -> !got.isEmpty());
        UserExtendInfoEntity info = (UserExtendInfoEntity) got.get(0);
        assertEquals(3, info.getLevel());
        assertEquals("12.50", info.getMoney_balance());
        assertFalse(info.getVip().isVip());
    }

    @Test
    public void aStaleTokenGetsTheTokenError() {
        com.ixnerix.yst.entity.setting.MemberEntity member = Idle.logIn(1);
        member.setUsertoken("stale");
        com.ixnerix.yst.utils.UserMannager.getInstance().saveUser(member);
        MinePresenter presenter = new MinePresenter();
        presenter.attachView(mineView);
        presenter.loadUserExtendInfo();
        Idle.until(() -> !got.isEmpty());
        assertEquals(10000, got.get(0));
    }
}
