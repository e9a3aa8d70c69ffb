/*
 * Drives the lesson detail screen with a session that SeedLogin.start opens before each test and
 * SeedLogin.stop closes after it, and with the user logged in through Idle.logIn(1). A test
 * reaches the screen in one of two ways: directly, through open with a course id, or the way a
 * user does, by tapping a row of the lessons tab or a category list and taking the started
 * activity with Touch.follow. Both ways end in loaded, which waits until the state view has left
 * its loading state. The tests then check the buy overlay, the order that buying starts, the
 * dialogs for an expired company and an ended trial, and, through doneHistory, that a studied
 * rich-text lesson shows up among the finished courses.
 */
package com.ixnerix.yst.ui.view.lessons.train;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.awaitStarted;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.lessonsTab;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.tapRow;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.Lemon.FlowDataEntity;
import com.ixnerix.yst.entity.setting.CourseEntity;
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity;
import com.ixnerix.yst.ui.bridge.lesson.StudyProgressView;
import com.ixnerix.yst.ui.presenter.lessons.StudyProgressPresenter;
import com.ixnerix.yst.ui.view.company.apply.SelectEnterRolerActivity;
import com.ixnerix.yst.ui.view.lessons.publiclesson.PublicLessonListActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;


/** Studying a course on the lesson detail screen: rich text, document, progress, and its gates. */
@RunWith(RobolectricTestRunner.class)
public class DetailTwoLessonActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts the session before logging in. The two nulls are passed as they stand,
        // unlike the message tests, which pass a phone and a password.
        SeedLogin.start(null, null);
        Idle.logIn(1);
    }

    /**
     * Only open sets this field. Tests that reach the screen through a tap leave it null, so
     * tearDown checks it before destroying anything.
     */
    private ActivityController<DetailTwoLessonActivity> controller;

    /**
     * The activity is destroyed first, and only then is the session stopped.
     */
    @After
    public void tearDown() {
        if (controller != null) controller.destroy(); // leaves the app-wide EventBus
        SeedLogin.stop();
    }

    /**
     * Builds the screen from an intent that carries only the course id, as a string under the
     * activity's course key. setup runs it through create, start and resume, and the controller is
     * kept for tearDown. For example, open("4") gives the purchased course and open("7") the
     * locked one.
     */
    private DetailTwoLessonActivity open(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailTwoLessonActivity.class);
        intent.putExtra(DetailTwoLessonActivity.Companion.getCourseKey(), courseId);
        controller = Robolectric.buildActivity(DetailTwoLessonActivity.class, intent).setup();
        return loaded(controller.get());
    }

    private static DetailTwoLessonActivity loaded(DetailTwoLessonActivity activity) {
        final MultiStateView state = activity.findViewById(R.id.msv_video_state_view);
        // The wait ends on any state other than loading, so an error or empty state also ends it.
        // The tests then assert which state they got.
        Idle.until(() -> state.getViewState() != MultiStateView.VIEW_STATE_LOADING);
        return activity;
    }

    /** The course as a user opens it from its cell in a section of the lessons tab. */
    private static DetailTwoLessonActivity fromLessonsTab(String title) {
        // Taps the titled row in the lessons tab, then takes the detail activity that the tap
        // started and waits for it to load. No controller is kept, so tearDown does not destroy
        // this screen.
        tapRow(lessonsTab(), title);
        return loaded(Touch.follow(DetailTwoLessonActivity.class));
    }

    private static int buyOverlay(DetailTwoLessonActivity activity) {
        // Returns the visibility of the buy-only part of the detail view; the tests compare it
        // with View.VISIBLE and View.GONE.
        return ((DetailLessonTpyeView) activity.findViewById(R.id.view_detail_lesson)).getOnlyBuyVisible();
    }

    /** The courses of the stand-in's study history that are done (status 1). */
    private static List<Integer> doneHistory() {
        // The presenter is built outside any screen. The attached view collects the id of each
        // course on the first page, then appends -1 as an end marker. The marker is also appended
        // on a refresh error, so the wait below ends either way.
        final List<Integer> ids = new ArrayList<>();
        StudyProgressPresenter presenter = new StudyProgressPresenter();
        presenter.attachView(new StudyProgressView() {
            @Override public void showFlowItems(FlowDataEntity<CourseEntity> flow) { for (CourseEntity c : flow.getItems()) ids.add(c.getId()); ids.add(-1); }
            @Override public void appendFlowItems(FlowDataEntity<CourseEntity> flow) { }
            @Override public void showError(int code, String message) { }
            @Override public void showFailure(int code, String message) { }
            @Override public void showSelected(Set<Integer> selected) { }
            @Override public void showRefreshError(int code, String message) { ids.add(-1); }
        });
        // Sets the status before the first page is reloaded.
        presenter.setStatus(1);
        presenter.reloadFirstPage();
        // An empty history returns just [-1]. Callers test contains on that list and call again,
        // so the list they check is always freshly built.
        Idle.until(() -> ids.contains(-1));
        return ids;
    }

    @Test
    public void aRichTextLessonOpensAndCountsAsStudiedAndARelatedDocumentDownloads() {
        // as the catalogue opens the sub-category 处方审核
        Intent category = new Intent(RuntimeEnvironment.getApplication(), PublicLessonListActivity.class)
                .putExtra(PublicLessonListActivity.Companion.getCatIdKey(), 1011)
                .putExtra(PublicLessonListActivity.Companion.getCategoryNameKey(), "处方审核");
        // Opens the category list the way the catalogue does, with the category id 1011 and its
        // name as extras, then taps the course row in that list.
        tapRow(Robolectric.buildActivity(PublicLessonListActivity.class, category).setup().get(), "药品陈列规范");
        DetailTwoLessonActivity detail = loaded(Touch.follow(DetailTwoLessonActivity.class));

        Touch.tap(detail.findViewById(R.id.rela_doc_start));
        DetailRichtextActivity text = Touch.follow(DetailRichtextActivity.class);
        assertTrue(texts(text.getWindow().getDecorView()).contains("药品陈列规范"));
        // doneHistory starts a new query on each poll. The loop waits until course 10, the lesson
        // just opened, is listed as done.
        Idle.until(() -> doneHistory().contains(10));

        // The second course is picked from a row on the detail screen itself. The wait on its
        // introduction text confirms the screen has switched to that course before the document
        // button is tapped again.
        tapRow(detail, "常见感冒用药指导");
        Idle.until(() -> texts(detail.getWindow().getDecorView()).contains("常见感冒用药指导的课程介绍"));
        Touch.tap(detail.findViewById(R.id.rela_doc_start));
        // awaitStarted only returns the intent and does not build the document screen. The checks
        // read the extras that screen would receive: its name, and a download path that names
        // docid=2.
        Intent document = awaitStarted(DetailDocumentActivity.class);
        assertEquals("常见感冒用药指导", document.getStringExtra("pdf_name"));
        assertTrue(document.getStringExtra("pdf_download_path").contains("docid=2"));
        // The checked file sits under pdf/ in the cache dir and has the same name as pdf_name.
        // Only its first bytes are compared, against the %PDF header.
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pdf/常见感冒用药指导");
        assertTrue(new String(readAll(pdf)).startsWith("%PDF"));
    }

    /**
     * The checked IOException is wrapped in an AssertionError, so a missing file fails the test
     * without a throws clause.
     */
    private static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void opensAPurchasedCourseAndShowsItsInfo() {
        DetailTwoLessonActivity activity = open("4");
        // A purchased course settles in the content state, shows its title, hides the buy overlay
        // and raises no alert.
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, ((MultiStateView) activity.findViewById(R.id.msv_video_state_view)).getViewState());
        assertTrue(texts(activity.getWindow().getDecorView()).contains("门店服务礼仪"));
        assertEquals(View.GONE, buyOverlay(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aLessonNotPurchasedNorFreeStaysBehindTheBuyOverlay() {
        assertEquals(View.VISIBLE, buyOverlay(open("7")));
    }

    /**
     * The test taps buy and reads the goods extra from the started order screen. It expects course
     * 3 as the first item and status 0, which the test name calls unpaid.
     */
    @Test
    public void buyingOrdersTheCourseAndOpensTheOrderScreenUnpaid() {
        DetailTwoLessonActivity activity = open("3");
        Touch.tap(activity.findViewById(R.id.lesson_buy));
        BuyGoodsEntity goods = (BuyGoodsEntity) awaitStarted(BuyLessonActivity.class).getSerializableExtra(BuyLessonActivity.Companion.getGoodsKey());
        assertEquals(3, goods.getGoods().get(0).getId());
        assertEquals(0, goods.getStatus());
    }

    @Test
    public void anExpiredCompanyOnlyOffersTheVipPayment() {
        DetailTwoLessonActivity activity = fromLessonsTab("企业内训课");
        // The alert is already showing when loaded returns, and its message is the VIP hint. Its
        // positive button leads to the member payment screen.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.hint_buy_vip), shadowOf(dialog).getMessage().toString());
        Touch.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Touch.started(MemberPayActivity.class);
    }

    @Test
    public void anEndedTrialShowsTheTimeOverNoticeAndItsChoiceLeadsToJoiningACompany() {
        // Two notices follow each other on this course. The first is an alert shown on opening,
        // whose positive button opens member payment.
        DetailTwoLessonActivity activity = fromLessonsTab("试用期课程");
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.hint_timeover), shadowOf(notice).getMessage().toString());
        Touch.tap(notice.getButton(DialogInterface.BUTTON_POSITIVE));
        Touch.started(MemberPayActivity.class);

        Touch.tap(activity.findViewById(R.id.rela_doc_start));
        // The second notice comes from tapping the document button. It is read as a plain dialog:
        // its window texts are checked, and its button is found by the txt_konw_vip text, which
        // leads to choosing a company role.
        Dialog trialOver = ShadowDialog.getLatestDialog();
        assertTrue(texts(trialOver.getWindow().getDecorView()).contains(activity.getString(R.string.hint_timeover)));
        Touch.tap(Touch.text(trialOver.getWindow().getDecorView(), activity.getString(R.string.txt_konw_vip)));
        Touch.started(SelectEnterRolerActivity.class);
    }
}
