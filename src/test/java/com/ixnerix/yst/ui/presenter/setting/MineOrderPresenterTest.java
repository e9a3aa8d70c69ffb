/*
 * Checks that the orders presenter, run against a local backend server, returns no orders for a
 * user who owns none. setUp points the app at the server and attaches a view that records order
 * pages as their item lists and failures as their codes. Each test logs in its own user before
 * loading.
 */
package com.ixnerix.yst.ui.presenter.setting;

import static org.junit.Assert.assertEquals;

import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.Lemon.FlowDataEntity;
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity;
import com.ixnerix.yst.ui.bridge.setting.MineOrderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** My orders: a user sees only their own orders. */
@RunWith(RobolectricTestRunner.class)
public class MineOrderPresenterTest {
    private final List<Object> got = new ArrayList<>();
    private final MineOrderPresenter presenter = new MineOrderPresenter();
    private final MineOrderView view = new MineOrderView() {
        @Override public void showCancelFailure(int code, String msg) { got.add(code); }
        @Override public void showConfirmFailure(int code, String msg) { got.add(code); }
        @Override public void showMoreOrders(FlowDataEntity<BuyGoodsEntity> orders) { got.add(orders.getItems()); }
        @Override public void showOrderCount(int size) { got.add("count:" + size); }
        @Override public void showOrderListFailure(int code, String msg) { got.add(code); }
        @Override public void showOrders(FlowDataEntity<BuyGoodsEntity> orders) { got.add(orders.getItems()); }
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

    /**
     * Clears the log, sets the status, refreshes and returns the first entry as a list. A failure
     * records an Integer instead, and the cast then throws.
     */
    private List<?> ordersWithStatus(int status) {
        got.clear();
        presenter.setStatus(status);
        presenter.refresh();
        Idle.until(() -> !got.isEmpty());
        return (List<?>) got.get(0);
    }

    @Test
    public void anotherUserSeesNoneOfThem() {
        // The login happens in the test rather than setUp, so the user can differ per test. User 2
        // must get an empty list for status -1.
        Idle.logIn(2);
        assertEquals(0, ordersWithStatus(-1).size());
    }
}
