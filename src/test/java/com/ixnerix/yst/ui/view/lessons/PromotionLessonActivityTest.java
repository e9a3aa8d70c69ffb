package com.ixnerix.yst.ui.view.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Idle;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ixnerix.yst.JsSdk.JsConfig;
import com.ixnerix.yst.JsSdk.JsInterationObject;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;
import com.ixnerix.yst.ui.view.setting.orderpay.BuyLessonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/** Buying from a promotion web page (job B10): the page's bridge calls order a course or open it. */
@RunWith(RobolectricTestRunner.class)
public class PromotionLessonActivityTest {
    private PromotionLessonActivity activity;
    private JsInterationObject page;

    @Before
    public void setUp() throws Exception {
        SeedLogin.start(null, null);
        Idle.logIn(1);
        // as the lessons tab's slider page with code 3 opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionLessonActivity.class)
                .putExtra(PromotionLessonActivity.Companion.getGOODS_URL(), "http://h5.lessons.example/promotion/3");
        activity = Robolectric.buildActivity(PromotionLessonActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.wv_apl_content);
        page = (JsInterationObject) shadowOf(web).getJavascriptInterface(JsConfig.ObjectBridge);
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void payOnThePageOrdersTheCourseAndOpensTheUnpaidOrder() {
        page.pay(1, "{\"id\":3}");
        final Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(BuyLessonActivity.class.getName(), next[0].getComponent().getClassName());
        BuyGoodsEntity goods = (BuyGoodsEntity) next[0].getSerializableExtra(BuyLessonActivity.Companion.getGoodsKey());
        assertEquals("慢病患者用药管理", goods.getGoods().get(0).getName());
        assertEquals(0, goods.getStatus());
        assertEquals(View.GONE, activity.findViewById(R.id.v_apl_wait).getVisibility());
    }

    @Test
    public void anOrderTheServerRefusesOpensNothing() {
        page.pay(1, "{\"id\":999}");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_apl_wait).getVisibility());
        Idle.until(() -> activity.findViewById(R.id.v_apl_wait).getVisibility() == View.GONE);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void navigateOpensTheCourse() {
        page.navigate(1, "{\"id\":5}");
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailTwoLessonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));
    }
}
