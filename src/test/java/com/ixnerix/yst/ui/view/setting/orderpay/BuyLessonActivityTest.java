package com.ixnerix.yst.ui.view.setting.orderpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity;
import com.ixnerix.yst.entity.setting.order.GoodsEntity;
import com.ixnerix.yst.ui.view.setting.reward.RewardStateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;

import backend.BackendServer;

/** Paying for an order (job I1): the payment stand-in answers unpaid, so the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BuyLessonActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.pointApiAt(RuntimeEnvironment.getApplication(), BackendServer.start());
        AppTestSupport.initImages(RuntimeEnvironment.getApplication());
        Idle.logIn(1);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** Seed order 1 of user 1: unpaid (status 0). */
    private BuyLessonActivity openUnpaidOrder() {
        ArrayList<GoodsEntity> goods = new ArrayList<>();
        goods.add(new GoodsEntity(3, "", "course", 1, "19.90", "course", new Date()));
        BuyGoodsEntity order = new BuyGoodsEntity(1, "T202611200001", 1, goods, "19.90", "19.90", "0", 0, 1, 0, "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyLessonActivity.class);
        intent.putExtra(BuyLessonActivity.Companion.getGoodsKey(), order);
        return Robolectric.buildActivity(BuyLessonActivity.class, intent).setup().get();
    }

    @Test
    public void alipayGetsNoPayInfoAndNothingCountsAsPaid() {
        BuyLessonActivity activity = openUnpaidOrder();
        activity.findViewById(R.id.llt_buy_alipay).performClick();
        activity.findViewById(R.id.btn_buy_pay).performClick();
        View wait = activity.findViewById(R.id.rlt_picpre_wait);
        assertEquals(View.VISIBLE, wait.getVisibility());
        Idle.until(() -> wait.getVisibility() != View.VISIBLE);
        assertEquals("当前环境不支持支付", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wechatWithoutTheAppInstalledStartsNoRequest() {
        BuyLessonActivity activity = openUnpaidOrder();
        activity.findViewById(R.id.llt_buy_wchat).performClick();
        activity.findViewById(R.id.btn_buy_pay).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.rlt_picpre_wait).getVisibility());
    }

    @Test
    public void aWechatSuccessBroadcastIsCheckedWithTheServerAndTheOrderStaysUnpaid() {
        BuyLessonActivity activity = openUnpaidOrder();
        activity.sendBroadcast(new Intent("wechatPaySuccess").setPackage(activity.getPackageName()));
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardStateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(RewardStateActivity.Companion.getBuyFailState(), next.getIntExtra(RewardStateActivity.Companion.getStateKey(), 0));
        assertFalse(activity.isFinishing());
    }
}
