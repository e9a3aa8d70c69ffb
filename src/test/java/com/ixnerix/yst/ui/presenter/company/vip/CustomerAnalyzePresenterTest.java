package com.ixnerix.yst.ui.presenter.company.vip;

import static org.junit.Assert.assertEquals;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.entity.company.vip.CustomerAnalyzeInfo;
import com.ixnerix.yst.ui.bridge.company.vip.CustomerAnalyzeView;

import com.ixnerix.yst.utils.UserMannager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The traffic analysis without a login: the token error. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAnalyzePresenterTest {
    private final List<Object> got = new ArrayList<>();
    private final CustomerAnalyzePresenter presenter = new CustomerAnalyzePresenter();
    private final CustomerAnalyzeView<CustomerAnalyzeInfo> view = new CustomerAnalyzeView<CustomerAnalyzeInfo>() {
        // A success records two entries, the data then the share flag, so it puts the data object
        // first, which cannot equal the expected code.
        @Override public void showAnalyze(CustomerAnalyzeInfo data, int shareFlag) { got.add(data); got.add(shareFlag); }
        @Override public void showError(int code, String message) { got.add(code); }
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
    public void withoutLoginTheAnalysisGetsTheTokenError() {
        // No user stays saved when the period is selected.
        UserMannager.getInstance().logout();
        // Period 0 starts the load; its answer is taken in while Idle.until idles the main looper.
        presenter.selectPeriod(0);
        Idle.until(() -> !got.isEmpty());
        assertEquals(10000, got.get(0));
    }
}
