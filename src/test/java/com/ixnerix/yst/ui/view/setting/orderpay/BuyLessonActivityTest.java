/*
 * Tests the checkout screen BuyLessonActivity and its presenter. The first test goes from the
 * lessons tab to a course's buy button and applies the one usable coupon. It pays by WeChat and
 * simulates WeChat reporting success, then finds that the server calls the order unpaid and checks
 * the order's details. The Alipay test drives BuyLessonPresenter directly through a recording view
 * and checks the order string it receives. The last test opens an unpaid order built in code while
 * WeChat is not installed, and expects a toast with no request.
 */
package com.ixnerix.yst.ui.view.setting.orderpay;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.awaitStarted;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.lessonsTab;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.tapRow;
import static com.ixnerix.yst.ui.view.news.Taps.row;
import static com.ixnerix.yst.Touch.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.lesson.video.OrderCreatEntity;
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity;
import com.ixnerix.yst.entity.setting.order.GoodsEntity;
import com.ixnerix.yst.entity.setting.order.PayInfoEntity;
import com.ixnerix.yst.entity.setting.order.PayResultEntity;
import com.ixnerix.yst.ui.bridge.setting.BuyLessonView;
import com.ixnerix.yst.ui.presenter.setting.BuyLessonPresenter;
import com.ixnerix.yst.ui.view.setting.discount.DiscounCouponActivity;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;
import com.ixnerix.yst.ui.view.setting.reward.RewardStateActivity;
import com.ixnerix.yst.weight.item.MineSettingItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Paying: a course's checkout with a coupon (only those its amount reaches) paid by WeChat, which the server answers unpaid; Alipay's order string; a phone without WeChat gets no payment. */
@RunWith(RobolectricTestRunner.class)
public class BuyLessonActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /**
     * Reads a TextView's text as a String.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aCouponIsTakenOffAndTheWechatPaymentIsAnsweredUnpaid() throws Exception {
        SeedLogin.start("13800000003", "111111");
        Checkout.installWechat();
        tapRow(lessonsTab(), "会员营销实战");
        DetailTwoLessonActivity course = Touch.follow(DetailTwoLessonActivity.class);
        Idle.until(() -> course.findViewById(R.id.lesson_buy).isShown());
        Touch.tap(course.findViewById(R.id.lesson_buy));
        // awaitStarted returns the intent that the buy tap queued, so the checkout is built with
        // the course's extras.
        BuyLessonActivity checkout = Robolectric.buildActivity(BuyLessonActivity.class, awaitStarted(BuyLessonActivity.class)).setup().get();
        assertEquals("￥9.90", text(checkout, R.id.tv_buy_money));
        // At 9.90 only one coupon is usable, because the other one needs a total of at least 10.0.
        assertEquals("1张可用", text(checkout, R.id.tv_buy_coupon)); // not 新人立减券, 满10.0可用

        Touch.tap(checkout.findViewById(R.id.llt_buy_counpon));
        DiscounCouponActivity coupons = Touch.follow(DiscounCouponActivity.class);
        // The coupon list loads asynchronously.
        Idle.until(() -> shows(coupons.getWindow().getDecorView(), "课程通用券"));
        // The coupon whose threshold 9.90 does not reach is not offered.
        assertFalse(shows(coupons.getWindow().getDecorView(), "新人立减券"));
        Touch.tap(row(coupons.getWindow().getDecorView(), "课程通用券"));
        // 9.90 minus the 3.00 coupon gives 6.90; the total updates asynchronously after the coupon
        // is picked.
        Idle.until(() -> "￥6.90".equals(text(checkout, R.id.tv_buy_money)));
        assertEquals("-￥3.00", text(checkout, R.id.tv_buy_coupon));

        Touch.tap(checkout.findViewById(R.id.llt_buy_wchat));
        Touch.tap(checkout.findViewById(R.id.btn_buy_pay));
        View wait = checkout.findViewById(R.id.rlt_picpre_wait);
        // First wait: the order and pay requests must finish before WeChat's answer is simulated.
        Idle.until(() -> wait.getVisibility() == View.GONE);
        // Simulates WeChat reporting the payment as paid; the screen then asks the server for the
        // result.
        Checkout.wechatAnswersPaid();
        // Second wait, this time for the result query.
        Idle.until(() -> wait.getVisibility() == View.GONE);
        RewardStateActivity result = Touch.follow(RewardStateActivity.class);
        // The server still reports the order unpaid, so the result screen shows "购买失败" even though
        // WeChat reported success.
        assertEquals("购买失败", text(result, R.id.tv_buy_state));
        // After a failed payment the checkout stays open.
        assertFalse(checkout.isFinishing());

        Touch.tap(result.findViewById(R.id.tv_buy_detail));
        PayDetailActivity order = Touch.follow(PayDetailActivity.class);
        MineSettingItemView name = order.findViewById(R.id.pay_detail_name);
        Idle.until(() -> "会员营销实战".equals(name.getInfo()));
        // The order's detail shows the discounted amount, 6.90, without a currency sign.
        assertEquals("6.90", ((MineSettingItemView) order.findViewById(R.id.pay_detail_money)).getInfo());
    }

    /** Seed order 1 of user 1, unpaid, as my orders hands it to the checkout. */
    private BuyLessonActivity openUnpaidOrder() throws Exception {
        SeedLogin.start("13800000001", "123456");
        ArrayList<GoodsEntity> goods = new ArrayList<>();
        goods.add(new GoodsEntity(3, "", "course", 1, "19.90", "course", new Date()));
        // Built in code with a total of 19.90 for its single good, and handed to the checkout the
        // way my orders does it.
        BuyGoodsEntity order = new BuyGoodsEntity(1, "T202611200001", 1, goods, "19.90", "19.90", "0", 0, 1, 0, "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyLessonActivity.class)
                .putExtra(BuyLessonActivity.Companion.getGoodsKey(), order);
        return Robolectric.buildActivity(BuyLessonActivity.class, intent).setup().get();
    }

    /**
     * Alipay (the host's app) gets an order string of the order. Read where the checkout's presenter hands it on: the
     * Alipay SDK can't run here (Robolectric fails to instrument its PayTask, and it calls Alipay's servers).
     */
    @Test
    public void alipayGetsAnOrderStringOfTheOrder() throws Exception {
        SeedLogin.start("13800000001", "123456");
        List<String> got = new ArrayList<>();
        BuyLessonPresenter presenter = new BuyLessonPresenter();
        presenter.attachView(new BuyLessonView() {
            @Override public void showBuyFailure(int code, String msg) { got.add(msg); }
            @Override public void showOrderCreated(OrderCreatEntity data) { }
            @Override public void showOrderFailure(int code, String msg) { }
            @Override public void showPayInfo(PayInfoEntity data) { got.add(data.getAlipay()); }
            @Override public void showPayFailure(int code, String msg) { }
            @Override public void showPayResult(PayResultEntity data) { }
        });
        // Asks for the pay info of order 1; the Alipay string must carry out_trade_no "1" and that
        // order's total, 19.90.
        presenter.loadPayInfo(1, 1);
        // Either a failure message or the Alipay string arrives first; if it is a failure message,
        // the assertion fails and prints it.
        Idle.until(() -> !got.isEmpty());
        assertTrue(got.get(0), got.get(0).contains("\"out_trade_no\":\"1\",\"total_amount\":\"19.90\""));
    }

    @Test
    public void wechatWithoutTheAppInstalledStartsNoRequest() throws Exception {
        BuyLessonActivity activity = openUnpaidOrder();
        Touch.tap(activity.findViewById(R.id.btn_buy_pay));
        // With no WeChat installed the refusal comes at once, so no wait is needed.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // The waiting overlay never appears, which shows that no payment request was started.
        assertEquals(View.GONE, activity.findViewById(R.id.rlt_picpre_wait).getVisibility());
    }
}
