package com.ixnerix.yst.ui.presenter.lessons;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.lessonsTab;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.row;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.tapRow;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.Lemon.FlowDataEntity;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.setting.CourseEntity;
import com.ixnerix.yst.ui.bridge.lesson.PublicLessonsListView;
import com.ixnerix.yst.ui.view.lessons.publiclesson.PublicLessonActivity;
import com.ixnerix.yst.ui.view.lessons.publiclesson.PublicLessonListActivity;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


/** The course catalogue: categories, a sub-category's courses, the filter, a course. */
@RunWith(RobolectricTestRunner.class)
public class PublicLessonsListPresenterTest {
    private final List<Object> got = new ArrayList<>();
    private final PublicLessonsListPresenter presenter = new PublicLessonsListPresenter();
    private final PublicLessonsListView view = new PublicLessonsListView() {
        @Override public void showFlowItems(FlowDataEntity<CourseEntity> flows) { got.add(flows); }
        @Override public void appendFlowItems(FlowDataEntity<CourseEntity> flows) { got.add("appended"); }
        @Override public void showError(String error, int code) { got.add("error " + code); }
        @Override public void showFailure(String message, int code) { got.add("failure"); }
    };

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
        presenter.attachView(view);
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /**
     * Waits for the oldest recorded callback and removes it, so successive calls take callbacks in
     * the order they came.
     */
    private Object next() {
        Idle.until(() -> !got.isEmpty());
        return got.remove(0);
    }

    @Test
    public void aSubCategoryListsItsCoursesTheFilterNarrowsThemAndACourseOpens() {
        MainActivity main = lessonsTab();
        Touch.tap(Touch.text(main.getWindow().getDecorView(), "课程分类"));
        // follow builds the screen from the intent the tap started, skipping other started
        // screens.
        PublicLessonActivity catalogue = Touch.follow(PublicLessonActivity.class);
        tapRow(catalogue, "处方审核");

        PublicLessonListActivity list = Touch.follow(PublicLessonListActivity.class);
        View root = list.getWindow().getDecorView();
        // The list fills from a request, so the test waits for a course text before reading the
        // others.
        Idle.until(() -> texts(root).contains("药品陈列规范"));
        assertTrue(texts(root).contains("处方审核基础"));

        Touch.tap(Touch.text(root, "筛选"));
        // The filter opens a dialog, and the row is tapped in the latest dialog's window.
        Touch.tap(row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已学完"));
        Idle.until(() -> !texts(root).contains("药品陈列规范"));
        assertTrue(texts(root).contains("处方审核基础"));

        tapRow(list, "处方审核基础");
        // The started course screen carries the tapped course's id, "1", under the screen's course
        // key.
        assertEquals("1", Touch.started(DetailTwoLessonActivity.class).getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));
        assertFalse(list.findViewById(R.id.pgb_plessonllist_filter).isShown());
    }

    @Test
    public void aSectionOverridesTheCategory() {
        presenter.setCategoryId(1021);
        presenter.setSectionId(1);
        presenter.refresh();
        // Section 1 with category 1021 must give three courses on the first page.
        @SuppressWarnings("unchecked") FlowDataEntity<CourseEntity> flow = (FlowDataEntity<CourseEntity>) next();
        assertEquals(3, flow.getItems().size());
    }

    @Test
    public void aFailedNextPageKeepsTheListAndIsAskedAgain() {
        presenter.refresh();
        next();
        SeedLogin.stop();
        presenter.loadNextPage();
        // A failed later page reaches showFailure, recorded as failure; showError would record
        // error and its code instead.
        assertEquals("failure", next());
        presenter.loadNextPage();
        assertEquals("failure", next()); // still a later page: page 1 was not asked again
    }
}
