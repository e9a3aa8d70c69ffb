package com.ixnerix.yst.ui.presenter.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.entity.company.CompanyIntroduceEntity;
import com.ixnerix.yst.entity.company.Info;
import com.ixnerix.yst.entity.company.contacts.ShopEntity;
import com.ixnerix.yst.entity.company.studymap.CheckUserStudyMapEntity;
import com.ixnerix.yst.ui.bridge.company.SwitchShopView;
import com.ixnerix.yst.ui.bridge.company.TabCompanyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The company tab (job E1) and switching the current shop (E2), against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TabCompanyPresenterTest {
    private final List<Object> got = new ArrayList<>();
    private final TabCompanyPresenter presenter = new TabCompanyPresenter();
    private final TabCompanyView view = new TabCompanyView() {
        @Override public void showTip(String message, int code) { got.add(code); }
        @Override public void showWarning(String message, int code) { got.add(code); }
        @Override public void showNotice(String message, int code) { got.add(code); }
        @Override public void showIntroduce(CompanyIntroduceEntity introduce) { got.add(introduce); }
        @Override public void showStudyMap(CheckUserStudyMapEntity studyMap, int type) { got.add(studyMap); }
        @Override public void showCompanyInfo(Info info) { got.add(info); }
        @Override public void showShops(List<? extends ShopEntity> shops) { got.add(shops); }
        @Override public void showPrompt(String message, int code) { got.add(code); }
        @Override public void showAlert(String message, int code) { got.add(message); }
        @Override public void showInfo(String message, int code) { got.add(code); }
    };

    @Before
    public void setUp() throws Exception {
        AppTestSupport.pointApiAt(RuntimeEnvironment.getApplication(), BackendServer.start());
        presenter.attachView(view);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void aStaffMemberSeesTheCompanyApps() throws Exception {
        SeedLogin.start("13800000002", "654321");
        presenter.loadIntroduce();
        Idle.until(() -> !got.isEmpty());
        CompanyIntroduceEntity intro = (CompanyIntroduceEntity) got.get(0);
        assertTrue(intro.getServiceList().size() > 0);
        assertEquals(2, intro.getSerliderList().size());
    }

    @Test
    public void withoutLoginTheTabGetsTheTokenError() {
        presenter.loadIntroduce();
        Idle.until(() -> !got.isEmpty());
        assertEquals(10000, got.get(0));
    }

    @Test
    public void switchingTheShopKeepsTheNewShopForTheUser() throws Exception {
        SeedLogin.start("13800000002", "654321");
        final List<Object> done = new ArrayList<>();
        SwitchShopView switchView = new SwitchShopView() {
            @Override public void showShopMessage(String message, int code) { done.add(code); }
            @Override public void onSwitchComplete() { done.add("switched"); }
        };
        SwitchShopPresenter switcher = new SwitchShopPresenter();
        switcher.attachView(switchView);
        switcher.switchShop(11);
        Idle.until(() -> !done.isEmpty());
        assertEquals("switched", done.get(0));

        presenter.loadInfo();
        Idle.until(() -> !got.isEmpty());
        assertEquals(11, ((Info) got.get(0)).getCompanyinfo().getDepartment_id());
    }
}
