/*
 * Runs two presenters against a local backend server with user 1 logged in. The money detail
 * presenter's first-page and more-page callbacks record a prefix with the item count or error
 * code. The Me presenter is checked with a token the server rejects. Each step clears got before
 * its call and reads the first entry after waiting, so it sees only its own callback.
 */
package com.ixnerix.yst.ui.presenter.setting;

import static org.junit.Assert.assertEquals;

import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.Lemon.FlowDataEntity;
import com.ixnerix.yst.entity.setting.MoneyDetailEntity;
import com.ixnerix.yst.entity.setting.UserExtendInfoEntity;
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

/** The money log's paging and the Me dashboard with a stale token. */
@RunWith(RobolectricTestRunner.class)
public class WalletAndMePresentersTest {
    private final List<Object> got = new ArrayList<>();

    /**
     * The "first:" and "more:" prefixes show which path answered, so a refresh reported as paging,
     * or the reverse, fails the assertion.
     */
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
    public void moneyLogShowsTheFirstPageThenPagesOnAndRefreshStartsOver() {
        MoneyDetailPresenter presenter = new MoneyDetailPresenter();
        presenter.attachView(moneyView);
        presenter.loadFirstPage();
        Idle.until(() -> !got.isEmpty());
        // The first page holds two entries for user 1.
        assertEquals("first:2", got.get(0));

        got.clear();
        // loadMoneyDetail asks for the next page. "more:0" means nothing follows the two entries
        // of the first page.
        presenter.loadMoneyDetail();
        Idle.until(() -> !got.isEmpty());
        assertEquals("more:0", got.get(0));

        got.clear();
        // Loading the first page again must start over at page one and give the same two entries
        // rather than continue paging.
        presenter.loadFirstPage();
        Idle.until(() -> !got.isEmpty());
        assertEquals("first:2", got.get(0));
    }

    @Test
    public void aStaleTokenGetsTheTokenError() {
        // Logging in again returns the member entity. Its token is replaced and saved, so the next
        // request carries "stale".
        com.ixnerix.yst.entity.setting.MemberEntity member = Idle.logIn(1);
        member.setUsertoken("stale");
        com.ixnerix.yst.utils.UserMannager.getInstance().saveUser(member);
        MinePresenter presenter = new MinePresenter();
        presenter.attachView(mineView);
        presenter.loadUserExtendInfo();
        Idle.until(() -> !got.isEmpty());
        // A rejected token is expected to give the same 10000 code as a missing login.
        assertEquals(10000, got.get(0));
    }
}
