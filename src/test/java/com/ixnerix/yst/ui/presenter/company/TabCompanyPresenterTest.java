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

/** The company tab: without a login its load gets the token error. */
@RunWith(RobolectricTestRunner.class)
public class TabCompanyPresenterTest {
    /**
     * Filled in the order the presenter calls the view; tests wait on its first entry.
     */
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
        // The one message-and-code callback that records the message, so an alert arriving first
        // shows up as a String and cannot equal the expected code.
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
    public void withoutLoginTheTabGetsTheTokenError() {
        presenter.loadIntroduce();
        Idle.until(() -> !got.isEmpty());
        // Compares a boxed Integer 10000 with the first entry; an introduction, info or shop list
        // arriving first fails it.
        assertEquals(10000, got.get(0));
    }
}
