/*
 * Drives the promotion page's JavaScript bridge directly. Each test opens PromotionLessonActivity
 * with a page address in its intent, takes the bridge object the activity registered on its
 * WebView, and calls its pay or navigate method as the page's script would. Results are read from
 * the activities it starts and from the wait overlay v_apl_wait.
 */
package com.ixnerix.yst.ui.view.lessons;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.awaitStarted;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.lessonsTab;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.JsSdk.JsConfig;
import com.ixnerix.yst.JsSdk.JsInterationObject;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;
import com.ixnerix.yst.ui.view.news.NewsActivity;
import com.ixnerix.yst.ui.view.setting.orderpay.BuyLessonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/** Buying from a promotion web page: an item with code 3 opens its page; the page's bridge calls order a course or open it. */
@RunWith(RobolectricTestRunner.class)
public class PromotionLessonActivityTest {
    /**
     * The first test checks that the news row passes exactly this value, so the seeded news item
     * must carry it.
     */
    private static final String PAGE = "http://h5.lessons.example/promotion/3";

    @Before
    public void setUp() throws Exception {
        // Both steps run before every test, so each activity built below already has a logged-in
        // user.
        SeedLogin.start(null, null);
        Idle.logIn(1);
    }

    @After
    public void tearDown() {
        // Stops the seeded backend after each test, so the next test's SeedLogin.start begins
        // afresh.
        SeedLogin.stop();
    }

    /** The page's bridge object (the page itself is the host's part). */
    private static JsInterationObject bridge(PromotionLessonActivity activity) {
        WebView web = activity.findViewById(R.id.wv_apl_content);
        // Robolectric's WebView shadow keeps the objects passed to addJavascriptInterface under
        // their names, so the bridge can be called without loading the page.
        return (JsInterationObject) shadowOf(web).getJavascriptInterface(JsConfig.ObjectBridge);
    }

    private static PromotionLessonActivity open() {
        // Builds the activity from an intent that holds only the page address, skipping the news
        // screen; setup takes it through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionLessonActivity.class)
                .putExtra(PromotionLessonActivity.Companion.getGOODS_URL(), PAGE);
        return Robolectric.buildActivity(PromotionLessonActivity.class, intent).setup().get();
    }

    @Test
    public void aPromotionInTheNewsOpensItsPageWherePayOrdersTheCourseUnpaid() {
        MainActivity main = lessonsTab();
        Touch.tap(Touch.text(main.getWindow().getDecorView(), "行业资讯"));
        tapRow(Touch.follow(NewsActivity.class), "精品课限时特惠");
        PromotionLessonActivity page = Touch.follow(PromotionLessonActivity.class);
        // The promotion row must hand the page address on under GOODS_URL.
        assertEquals(PAGE, page.getIntent().getStringExtra(PromotionLessonActivity.Companion.getGOODS_URL()));

        // pay asks the activity to order course 3. awaitStarted discards any other started screen
        // until BuyLessonActivity appears, because the order goes through the server first.
        bridge(page).pay(1, "{\"id\":3}");
        BuyGoodsEntity goods = (BuyGoodsEntity) awaitStarted(BuyLessonActivity.class).getSerializableExtra(BuyLessonActivity.Companion.getGoodsKey());
        assertEquals("慢病患者用药管理", goods.getGoods().get(0).getName());
        // The unpaid order reads as status 0, and the wait overlay must be hidden again once the
        // answer has come.
        assertEquals(0, goods.getStatus());
        assertEquals(View.GONE, page.findViewById(R.id.v_apl_wait).getVisibility());
    }

    @Test
    public void anOrderTheServerRefusesOpensNothing() {
        PromotionLessonActivity activity = open();
        bridge(activity).pay(1, "{\"id\":999}");
        // The overlay going away marks the refused answer's arrival. Only after that is the start
        // queue checked, so it is not read empty too early.
        Idle.until(() -> activity.findViewById(R.id.v_apl_wait).getVisibility() == View.GONE);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void navigateOpensTheCourse() {
        PromotionLessonActivity activity = open();
        bridge(activity).navigate(1, "{\"id\":5}");
        // navigate makes no server call here, so idling the main looper is enough to run the
        // start; the course id arrives as the string "5".
        ShadowLooper.idleMainLooper();
        assertEquals("5", Touch.started(DetailTwoLessonActivity.class).getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));
    }
}
