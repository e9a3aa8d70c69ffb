package com.ixnerix.yst.ui.view.lessons.train;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Idle;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity;
import com.ixnerix.yst.ui.view.lessons.LessonTestSupport;
import com.ixnerix.yst.ui.view.setting.member.MemberPayActivity;
import com.ixnerix.yst.ui.view.setting.orderpay.BuyLessonActivity;
import com.ixnerix.yst.weight.DetailLessonTpyeView;
import com.ixnerix.yst.weight.MultiStateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;


/** Studying a course (job B5) on the lesson detail screen, with its gates, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailTwoLessonActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start(null, null);
        Idle.logIn(1);
    }

    private ActivityController<DetailTwoLessonActivity> controller;

    @After
    public void tearDown() {
        controller.destroy(); // leaves the app-wide EventBus
        SeedLogin.stop();
    }

    private DetailTwoLessonActivity open(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailTwoLessonActivity.class);
        intent.putExtra(DetailTwoLessonActivity.Companion.getCourseKey(), courseId);
        controller = Robolectric.buildActivity(DetailTwoLessonActivity.class, intent).setup();
        final DetailTwoLessonActivity activity = controller.get();
        final MultiStateView state = activity.findViewById(R.id.msv_video_state_view);
        Idle.until(() -> state.getViewState() != MultiStateView.VIEW_STATE_LOADING);
        return activity;
    }

    private static int buyOverlay(DetailTwoLessonActivity activity) {
        return ((DetailLessonTpyeView) activity.findViewById(R.id.view_detail_lesson)).getOnlyBuyVisible();
    }

    @Test
    public void opensAPurchasedCourseAndShowsItsInfo() {
        DetailTwoLessonActivity activity = open("4");
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, ((MultiStateView) activity.findViewById(R.id.msv_video_state_view)).getViewState());
        assertTrue(texts(activity.getWindow().getDecorView()).contains("门店服务礼仪"));
        assertEquals(View.GONE, buyOverlay(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aLessonNotPurchasedNorFreeStaysBehindTheBuyOverlay() {
        assertEquals(View.VISIBLE, buyOverlay(open("7")));
    }

    @Test
    public void buyingOrdersTheCourseAndOpensTheOrderScreenUnpaid() {
        final DetailTwoLessonActivity activity = open("3");
        activity.findViewById(R.id.lesson_buy).performClick();
        final Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(BuyLessonActivity.class.getName(), next[0].getComponent().getClassName());
        BuyGoodsEntity goods = (BuyGoodsEntity) next[0].getSerializableExtra(BuyLessonActivity.Companion.getGoodsKey());
        assertEquals(3, goods.getGoods().get(0).getId());
        assertEquals(0, goods.getStatus());
    }

    @Test
    public void anExpiredCompanyOnlyOffersTheVipPayment() {
        DetailTwoLessonActivity activity = open("8");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.hint_buy_vip), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MemberPayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEndedTrialShowsTheTimeOverNotice() {
        DetailTwoLessonActivity activity = open("9");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.hint_timeover), shadowOf(dialog).getMessage().toString());
    }
}
