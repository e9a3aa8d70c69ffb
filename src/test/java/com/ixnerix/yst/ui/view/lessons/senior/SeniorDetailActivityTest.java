/*
 * Covers the senior-pharmacist package screens: the list, a package's catalogue and course page,
 * the buy panel with its price and discount, the checkout it starts, the discount activities and
 * the deep link to a package detail. Prices are checked in the panel and again on a checkout built
 * from the very intent the buy button started, so the two must agree. setUp starts the seed with a
 * logged-in user. The last test logs out first to see the link send the user to the start screen.
 */
package com.ixnerix.yst.ui.view.lessons.senior;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.awaitStarted;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.lessonsTab;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.row;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.tapRow;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity;
import com.ixnerix.yst.entity.setting.order.GoodsEntity;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.StartActivity;
import com.ixnerix.yst.ui.view.setting.orderpay.BuyLessonActivity;
import com.ixnerix.yst.utils.UserMannager;
import com.ixnerix.yst.weight.MultiStateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** Senior-pharmacist packages: the list, a package bought in part (the checkout lists its courses), the discount list, the app link. */
@RunWith(RobolectricTestRunner.class)
public class SeniorDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start(null, null);
        Idle.logIn(1);
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /**
     * Reads the order the buy button put into the checkout intent, requires its status to be 0,
     * and returns its goods ids in order for comparison with the expected unbought courses.
     */
    private static List<Integer> ordered(Intent buy) {
        BuyGoodsEntity order = (BuyGoodsEntity) buy.getSerializableExtra(BuyLessonActivity.Companion.getGoodsKey());
        assertEquals(0, order.getStatus());
        List<Integer> ids = new ArrayList<>();
        for (GoodsEntity g : order.getGoods()) ids.add(g.getId());
        return ids;
    }

    /** Taps the buy button once it shows. */
    private static void buy(SeniorDetailActivity detail) {
        // The button only becomes visible after the detail has loaded, so the wait keeps the tap
        // from landing on a hidden view.
        View button = detail.findViewById(R.id.bt_view_senior_buy);
        Idle.until(button::isShown);
        Touch.tap(button);
    }

    @Test
    public void aPackageBoughtInPartAndAnActivityFromTheDiscountList() {
        MainActivity main = lessonsTab();
        Touch.tap(Touch.text(main.getWindow().getDecorView(), "售药师"));
        SeniorsActivity list = Touch.follow(SeniorsActivity.class);
        // The list row states how many of the package's courses are still unbought.
        assertTrue(texts(row(list.getWindow().getDecorView(), "执业药师冲刺包")).contains("还剩2科未购买"));
        tapRow(list, "执业药师冲刺包");
        SeniorDetailActivity detail = Touch.follow(SeniorDetailActivity.class);
        Touch.tap(detail.findViewById(R.id.rb_senior_catalog));
        View owned = row(detail.findViewById(R.id.recycle_view_senior), "中药饮片识别");
        assertTrue(texts(owned).contains("已购买"));
        // The course page opened from an owned course must also hide its own buy button, which the
        // assert checks.
        Touch.tap(owned);
        SeniorDetailCalateActivity course = Touch.follow(SeniorDetailCalateActivity.class);
        Idle.until(() -> Touch.shows(course.getWindow().getDecorView(), "中药饮片识别"));
        assertFalse(course.findViewById(R.id.bt_view_calate_buy).isShown()); // bought there too: no 购买
        buy(detail); // opens the panel with every unbought course selected
        View free = row(detail.findViewById(R.id.recy_senior_buy), "中药饮片识别"); // free, owned as on its page
        assertTrue(texts(free).contains("￥0"));
        Touch.tap(free);
        // Tapping the owned course in the panel only toasts that it is bought, and it stays out of
        // the order.
        assertEquals("已经购买", ShadowToast.getTextOfLatestToast());
        String price = ((TextView) detail.findViewById(R.id.iv_senior_buy_money)).getText().toString(); // 满30打9折 of ￥49.80
        // A second tap on the same button confirms the open panel and starts the checkout.
        buy(detail);
        Intent buy = awaitStarted(BuyLessonActivity.class);
        // Only courses 3 and 7 are ordered, and the free owned course is left out.
        assertEquals(Arrays.asList(3, 7), ordered(buy));
        // The checkout is built from the captured intent, so the totals it shows come from the
        // same order the panel made.
        View checkout = Robolectric.buildActivity(BuyLessonActivity.class, buy).setup().get().getWindow().getDecorView();
        assertTrue(Touch.shows(checkout, "药店经营进阶"));
        assertTrue(Touch.shows(checkout, "￥49.80"));
        // The unbought total of ￥49.80 reaches the ￥30 tier, so 49.80 × 0.9 = 44.82 and the saving
        // is 49.80 − 44.82 = 4.98, the figures checked here and in the next asserts.
        assertEquals("￥44.82", price);
        assertEquals(price, ((TextView) checkout.findViewById(R.id.tv_buy_money)).getText().toString());
        assertTrue(Touch.shows(checkout, "已优惠￥4.98"));

        // The discount list is reached from the package list, which is still alive beneath the
        // detail screens.
        Touch.tap(Touch.text(list.getWindow().getDecorView(), "限时折扣"));
        SeniorsDiscountActivity discounts = Touch.follow(SeniorsDiscountActivity.class);
        assertTrue(texts(row(discounts.getWindow().getDecorView(), "新人专享")).contains("已参加")); // its one course is paid
        tapRow(discounts, "新人专享");
        SeniorDetailActivity joined = Touch.follow(SeniorDetailActivity.class);
        Touch.tap(joined.findViewById(R.id.rb_senior_catalog));
        assertTrue(texts(row(joined.findViewById(R.id.recycle_view_senior), "会员营销实战")).contains("已购买"));
        assertFalse(joined.findViewById(R.id.bt_view_senior_buy).isShown()); // nothing to charge again
        tapRow(discounts, "双十二特惠"); // 会员营销实战 paid: only 慢病患者用药管理 charged, 满1打8折
        // The second discount detail is started from the discount list itself, and only its unpaid
        // course reaches the order.
        buy(Touch.follow(SeniorDetailActivity.class));
        View sale = Robolectric.buildActivity(BuyLessonActivity.class, awaitStarted(BuyLessonActivity.class)).setup().get().getWindow().getDecorView();
        assertTrue(Touch.shows(sale, "慢病患者用药管理") && !Touch.shows(sale, "会员营销实战"));
        // At 满1打8折, ￥12.72 is 0.8 times a ￥15.90 course.
        assertEquals("￥12.72", ((TextView) sale.findViewById(R.id.tv_buy_money)).getText().toString());
    }

    @Test
    public void aPackageWithoutDiscountTiersAndItsCourseShowTheirPrice() {
        MainActivity main = lessonsTab();
        Touch.tap(Touch.text(main.getWindow().getDecorView(), "售药师"));
        tapRow(Touch.follow(SeniorsActivity.class), "中药专项包"); // no 满…打…折 tiers
        SeniorDetailActivity detail = Touch.follow(SeniorDetailActivity.class);
        buy(detail);
        // Without tiers the panel shows the plain price, and the course page's own buy panel must
        // show the same figure.
        assertEquals("￥29.90", ((TextView) detail.findViewById(R.id.iv_senior_buy_money)).getText().toString());
        // Closes the buy panel before switching to the catalogue tab.
        Touch.tap(detail.findViewById(R.id.iv_senior_buy_delete));
        Touch.tap(detail.findViewById(R.id.rb_senior_catalog));
        Touch.tap(row(detail.findViewById(R.id.recycle_view_senior), "药店经营进阶"));
        SeniorDetailCalateActivity course = Touch.follow(SeniorDetailCalateActivity.class);
        Idle.until(() -> course.findViewById(R.id.bt_view_calate_buy).isShown());
        Touch.tap(course.findViewById(R.id.bt_view_calate_buy));
        assertEquals("￥29.90", ((TextView) course.findViewById(R.id.iv_senior_buy_money)).getText().toString());
    }

    @Test
    public void theAppLinkOpensTheDiscountDetail() {
        // The link's scheme, host and path must resolve to the detail activity through the
        // manifest, and queryIntentActivities checks that without starting anything.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yst://com.ixnerix.yst/goods/view?id=3&type=activity"));
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
        assertEquals(SeniorDetailActivity.class.getName(), found.get(0).activityInfo.name);

        // Building the activity with the link intent lets it read id 3 and type activity from the
        // URI, so the order then holds goods 3 alone.
        SeniorDetailActivity activity = Robolectric.buildActivity(SeniorDetailActivity.class, link).setup().get();
        buy(activity);
        assertEquals(Arrays.asList(3), ordered(awaitStarted(BuyLessonActivity.class)));
    }

    @Test
    public void aLinkWithoutAnIdShowsTheErrorState() {
        // The link has no id parameter, so the detail has nothing to load and its state view ends
        // in error.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yst://com.ixnerix.yst/goods/view"));
        SeniorDetailActivity activity = Robolectric.buildActivity(SeniorDetailActivity.class, link).setup().get();
        MultiStateView state = activity.findViewById(R.id.msv_detail_senior);
        Idle.until(() -> state.getViewState() == MultiStateView.VIEW_STATE_ERROR);
    }

    @Test
    public void withoutALoginTheLinkGoesToTheStartScreen() {
        // Logging out first makes the detail redirect instead of loading the package.
        UserMannager.getInstance().logout();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yst://com.ixnerix.yst/goods/view?id=3&type=activity"));
        SeniorDetailActivity activity = Robolectric.buildActivity(SeniorDetailActivity.class, link).setup().get();
        // Runs the posted main-looper work so the redirect has been started before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
