package com.ixnerix.yst.ui.view.setting.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity;
import com.ixnerix.yst.Lemon.Lemon;
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener;
import com.ixnerix.yst.entity.ApiConfig;
import com.ixnerix.yst.entity.start.StartEntity;
import com.ixnerix.yst.ui.presenter.MainPresenter;
import com.ixnerix.yst.ui.view.setting.orderpay.BuyLessonActivity;
import com.ixnerix.yst.ui.view.setting.orderpay.UpdateVipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.BackendServer;
import yst.ixnerix.library.utils.DataStoreUtil;

/** Buying membership (job I4): the order goes to the pay screen, where the payment stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MemberPayActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.pointApiAt(RuntimeEnvironment.getApplication(), BackendServer.start());
        AppTestSupport.initImages(RuntimeEnvironment.getApplication());
        Idle.logIn(3);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** The start data (launch.vipinfo / svipinfo) as the main shell's presenter loads and caches it. */
    private void loadStartData() {
        DataStoreUtil store = DataStoreUtil.getInstance(RuntimeEnvironment.getApplication());
        Lemon.newGet().url(ApiConfig.INSTANCE.getApi_Start()).params(Collections.singletonMap("modules", "version:1,launch:1")).build()
                .execute(new OnRequestObjectListener<StartEntity>() {
                    @Override public void onSuccess(StartEntity entity) { store.saveDataToLocate(MainPresenter.START_DATA_KEY, entity); }
                    @Override public void onFailure(int errorCode, String message) { }
                });
        Idle.until(() -> store.getloadDataFromLocate(MainPresenter.START_DATA_KEY) != null);
    }

    private static BuyGoodsEntity orderOpenedBy(Class<? extends MemberPayActivity> screen) {
        MemberPayActivity activity = Robolectric.buildActivity(screen).setup().get();
        activity.findViewById(R.id.btn_mpay_pay).performClick();
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyLessonActivity.class.getName(), next.getComponent().getClassName());
        return (BuyGoodsEntity) next.getSerializableExtra(BuyLessonActivity.Companion.getGoodsKey());
    }

    @Test
    public void vipOrderGoesToPaymentAndStaysUnpaid() {
        loadStartData();
        BuyGoodsEntity order = orderOpenedBy(MemberPayActivity.class);
        assertEquals("vip", order.getGoods().get(0).getType());
        assertEquals(0, order.getStatus());

        Intent pay = new Intent(RuntimeEnvironment.getApplication(), BuyLessonActivity.class)
                .putExtra(BuyLessonActivity.Companion.getGoodsKey(), order);
        BuyLessonActivity buy = Robolectric.buildActivity(BuyLessonActivity.class, pay).setup().get();
        buy.findViewById(R.id.llt_buy_alipay).performClick();
        buy.findViewById(R.id.btn_buy_pay).performClick();
        View wait = buy.findViewById(R.id.rlt_picpre_wait);
        Idle.until(() -> wait.getVisibility() != View.VISIBLE);
        assertEquals("当前环境不支持支付", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    @Test
    public void upgradeOrdersTheEnhancedVersion() {
        loadStartData();
        assertEquals("svip", orderOpenedBy(UpdateVipActivity.class).getGoods().get(0).getType());
    }
}
