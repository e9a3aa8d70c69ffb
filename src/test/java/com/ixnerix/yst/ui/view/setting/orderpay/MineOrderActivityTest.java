/*
 * Drives the my-orders flow end to end through live activities. From the Me tab it opens the order
 * list and pays an unpaid order again through the checkout screen, with a WeChat success answer
 * delivered by hand. It then reads the result's payment detail, deletes that order, switches to
 * the bought tab to read a paid order's detail, and opens its course. Each screen is reached by a
 * tap followed by Touch.follow, and each asynchronous load is awaited with Idle.until before the
 * next tap.
 */
package com.ixnerix.yst.ui.view.setting.orderpay;

import static com.ixnerix.yst.ui.view.news.Taps.currentPage;
import static com.ixnerix.yst.ui.view.news.Taps.mainTabs;
import static com.ixnerix.yst.ui.view.news.Taps.row;
import static com.ixnerix.yst.Touch.shows;
import static com.ixnerix.yst.ui.view.news.Taps.tab;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;
import com.ixnerix.yst.ui.view.setting.TabSetFragment;
import com.ixnerix.yst.ui.view.setting.reward.RewardStateActivity;
import com.ixnerix.yst.weight.MultiStateView;
import com.ixnerix.yst.weight.item.MineSettingItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My orders: an unpaid order paid again (the result names it) and deleted; a bought one's payment detail (trade number, method, time) and its course. */
@RunWith(RobolectricTestRunner.class)
public class MineOrderActivityTest {

    @After
    public void tearDown() {
        // Runs after every test, a failing one included, so what SeedLogin.start set up does not
        // carry over to the next test.
        SeedLogin.stop();
    }

    /**
     * Reads the info text of one MineSettingItemView row on a pay detail screen; the cast throws
     * if the id names another view type.
     */
    private static String info(PayDetailActivity detail, int id) {
        return ((MineSettingItemView) detail.findViewById(id)).getInfo();
    }

    @Test
    public void anUnpaidOrderIsPaidAgainAndDeletedAndABoughtOneShowsItsPaymentAndCourse() throws Exception {
        SeedLogin.start("13800000001", "123456");
        // WeChat is made to look installed before checkout, so the payment can take the WeChat
        // path whose answer wechatAnswersPaid delivers later.
        Checkout.installWechat();
        View me = tab(mainTabs().get(), R.string.tab_setting, TabSetFragment.class);
        // The Me page counts as loaded once it shows "120"; only then is the orders entry tapped.
        Idle.until(() -> shows(me, "120"));
        Touch.tap(me.findViewById(R.id.msiv_tsf_shop));
        MineOrderActivity orders = Touch.follow(MineOrderActivity.class);
        ViewPager pages = orders.findViewById(R.id.vp_order_content);
        // Page 0 of the pager is the unpaid list; its row is tapped only after the course title
        // has appeared.
        Idle.until(() -> shows(currentPage(pages), "慢病患者用药管理"));
        Touch.tap(row(currentPage(pages), "慢病患者用药管理"));
        BuyLessonActivity checkout = Touch.follow(BuyLessonActivity.class);
        Touch.tap(checkout.findViewById(R.id.btn_buy_pay));
        View wait = checkout.findViewById(R.id.rlt_picpre_wait);
        // The wait overlay hides once the order request answers, and only then is the pay answer
        // sent; the second wait lets the screen handle that answer before the result screen is
        // followed.
        Idle.until(() -> wait.getVisibility() == View.GONE);
        Checkout.wechatAnswersPaid();
        Idle.until(() -> wait.getVisibility() == View.GONE);
        RewardStateActivity result = Touch.follow(RewardStateActivity.class);
        Touch.tap(result.findViewById(R.id.tv_buy_detail));
        PayDetailActivity unpaid = Touch.follow(PayDetailActivity.class);
        // The trade number loads asynchronously, so it is polled rather than asserted at once.
        Idle.until(() -> "T202611200001".equals(info(unpaid, R.id.pay_detail_num)));

        // The pager still belongs to the first order screen, so this taps the unpaid row's delete
        // link, then the confirm dialog's positive button.
        Touch.tap(currentPage(pages).findViewById(R.id.tv_aoi_delete));
        Touch.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ListView unpaidList = currentPage(pages).findViewById(R.id.lv_order_order);
        Idle.until(() -> unpaidList.getAdapter().getCount() == 0);

        Touch.tap(row(orders.findViewById(R.id.stl_order_smart_tab), "已购买"));
        // Both the index 1 and the course title are awaited, so the pay detail link tapped next is
        // on the bought list.
        Idle.until(() -> pages.getCurrentItem() == 1 && shows(currentPage(pages), "会员营销实战"));
        Touch.tap(currentPage(pages).findViewById(R.id.tv_aoi_pay_detail));
        PayDetailActivity paid = Touch.follow(PayDetailActivity.class);
        Idle.until(() -> "会员营销实战".equals(info(paid, R.id.pay_detail_name)));
        // These rows are asserted directly once the name has appeared, on the assumption that the
        // detail fills all its rows together.
        assertEquals("微信支付", info(paid, R.id.pay_detail_way));
        assertEquals("4200002026111512345678", info(paid, R.id.pay_detail_water));
        assertEquals("2026-11-15 10:03:12", info(paid, R.id.pay_detail_time));
        Touch.tap(row(currentPage(pages), "会员营销实战"));
        // The bought row opens the course detail with its course id "5" as the contentid extra.
        assertEquals("5", Touch.started(DetailTwoLessonActivity.class).getStringExtra("contentid"));

        // A second order screen built from scratch loads its first page again instead of reusing
        // the first screen's adapter.
        MineOrderActivity again = Robolectric.buildActivity(MineOrderActivity.class).setup().get();
        // the stand-in no longer has the deleted order
        MultiStateView state = currentPage(again.findViewById(R.id.vp_order_content)).findViewById(R.id.msv_order_state_view);
        Idle.until(() -> state.getViewState() == MultiStateView.VIEW_STATE_EMPTY);
    }
}
