package com.ixnerix.yst.ui.presenter.company.apply;

import static org.junit.Assert.assertEquals;

import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.Lemon.FlowDataEntity;
import com.ixnerix.yst.entity.company.apply.BelongEntity;
import com.ixnerix.yst.ui.bridge.company.apply.WithoutBelongManageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** A manager approving join requests: a failed first page is an error. */
@RunWith(RobolectricTestRunner.class)
public class WithoutBelongManagePresenterTest {
    private final List<Object> got = new ArrayList<>();
    private final WithoutBelongManagePresenter presenter = new WithoutBelongManagePresenter();
    /**
     * Coded callbacks record the bare code, while list and row callbacks record the list or a
     * marker string, so a number as the first entry means a coded callback ran first.
     */
    private final WithoutBelongManageView view = new WithoutBelongManageView() {
        @Override public void showBelongTip(int code, String message) { got.add(code); }
        @Override public void showBelongWarning(int code, String message) { got.add(code); }
        @Override public void showBelongList(FlowDataEntity<BelongEntity> belongs) { got.add(belongs); }
        @Override public void removeBelong(int position) { got.add("removed " + position); }
        @Override public void showBelongStatus(int status) { got.add("deleted " + status); }
        @Override public void showBelongError(int code, String message) { got.add(code); }
        @Override public void appendBelongList(FlowDataEntity<BelongEntity> belongs) { got.add("append"); }
        @Override public void showBelongNotice(int code, String message) { got.add(code); }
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
    public void aFailedFirstPageIsAnErrorNotAWarning() {
        // Starts from the first page; the wait ends on the first recorded callback, within
        // Idle.until's ten seconds.
        presenter.resetAndLoad();
        Idle.until(() -> !got.isEmpty());
        // Integer 10000 must be first; a list or marker string in that place fails the comparison.
        assertEquals(10000, got.get(0));
    }
}
