package com.ixnerix.yst.ui.presenter.company.apply;

import static org.junit.Assert.assertEquals;

import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.entity.company.apply.ApplyDepartmentEntity;
import com.ixnerix.yst.ui.bridge.company.apply.EmployeeEnterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Joining a company as staff: an unknown colleague's phone finds no shop, a second application is refused. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeEnterPresenterTest {
    private final List<Object> got = new ArrayList<>();
    private final EmployeeEnterPresenter presenter = new EmployeeEnterPresenter();
    private final EmployeeEnterView view = new EmployeeEnterView() {
        @Override public void showEnterTip(String message, int code) { got.add(code); }
        @Override public void showDepartment(ApplyDepartmentEntity department) { got.add(department); }
        @Override public void showEnterWarning(String message, int code) { got.add(code); }
        @Override public void onEnterSuccess() { got.add("applied"); }
    };

    @Before
    public void setUp() throws Exception {
        AppTestSupport.pointApiAt(RuntimeEnvironment.getApplication(), BackendServer.start());
        // SeedLogin.start also logs out any earlier user before logging this one in.
        SeedLogin.start("13800000003", "111111");
        presenter.attachView(view);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void anUnknownPhoneFindsNoShopAndASecondApplicationIsRefused() {
        presenter.searchDepartment("13900009999");
        Idle.until(() -> !got.isEmpty());
        // The search answer is the first recorded entry, expected as code 1002.
        assertEquals(1002, got.get(0));

        presenter.submitEmployee(12, 1, "赵试用");
        // The answer is only taken in while Idle.until idles the main looper, so clearing here
        // drops only the search result and leaves room for the first application's outcome,
        // whatever it is.
        got.clear();
        Idle.until(() -> !got.isEmpty());
        got.clear();
        // The same department, 12, and the same name again; this second outcome must be code 1124.
        presenter.submitEmployee(12, 1, "赵试用");
        Idle.until(() -> !got.isEmpty());
        assertEquals(1124, got.get(0));
    }
}
