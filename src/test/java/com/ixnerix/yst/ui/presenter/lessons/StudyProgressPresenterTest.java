/*
 * Exercises the study-history screen and its presenter against the backend started by
 * SeedLogin.start, with user 1 logged in. Each view callback is appended to got, and next() hands
 * entries out oldest first. Every presenter call in a test must therefore be matched by exactly
 * one next() before the following read. The first test drives the screens from the lessons tab,
 * then reads the presenter's list per status through history(). The second stops the backend
 * partway through to show which failure callback each kind of load reaches.
 */
package com.ixnerix.yst.ui.presenter.lessons;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.lessonsTab;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.row;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.tapRow;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.texts;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.Lemon.FlowDataEntity;
import com.ixnerix.yst.entity.setting.CourseEntity;
import com.ixnerix.yst.ui.bridge.lesson.StudyProgressView;
import com.ixnerix.yst.ui.view.lessons.studypro.StudyProgressActivity;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;


/** Study history: the history opens a course; a long press deletes an entry; the tabs filter by status. */
@RunWith(RobolectricTestRunner.class)
public class StudyProgressPresenterTest {
    /**
     * Shared log of view callbacks in arrival order. List callbacks record the FlowDataEntity
     * itself, while error callbacks record strings such as "refresh error " plus the code, so the
     * tests can tell the paths apart.
     */
    private final List<Object> got = new ArrayList<>();
    private final StudyProgressPresenter presenter = new StudyProgressPresenter();
    private final StudyProgressView view = new StudyProgressView() {
        @Override public void showFlowItems(FlowDataEntity<CourseEntity> flowData) { got.add(flowData); }
        @Override public void appendFlowItems(FlowDataEntity<CourseEntity> flowData) { got.add(flowData); }
        @Override public void showError(int code, String message) { got.add("error " + code); }
        @Override public void showFailure(int code, String message) { got.add("failure"); }
        @Override public void showSelected(Set<Integer> selected) { got.add(selected); }
        @Override public void showRefreshError(int code, String message) { got.add("refresh error " + code); }
    };

    @Before
    public void setUp() throws Exception {
        SeedLogin.start(null, null);
        Idle.logIn(1);
        presenter.attachView(view);
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /**
     * Waits until at least one callback has arrived, then removes the oldest. An unexpected extra
     * callback would shift every later read by one.
     */
    private Object next() {
        Idle.until(() -> !got.isEmpty());
        return got.remove(0);
    }

    @SuppressWarnings("unchecked")
    private List<Integer> history(int status) {
        presenter.setStatus(status);
        presenter.reloadFirstPage();
        List<Integer> ids = new ArrayList<>();
        for (CourseEntity c : ((FlowDataEntity<CourseEntity>) next()).getItems()) ids.add(c.getId());
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void theHistoryOpensACourseDeletesAnEntryAndItsTabsFilter() {
        Touch.tap(lessonsTab().findViewById(R.id.tab_lesson_history));
        StudyProgressActivity activity = Touch.follow(StudyProgressActivity.class);
        tapRow(activity, "处方审核基础");
        assertEquals("1", Touch.started(DetailTwoLessonActivity.class).getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));

        View root = activity.getWindow().getDecorView();
        // The long press deletes this course from the history. Waiting for its text to leave the
        // screen keeps the following history(0) from racing the delete.
        Touch.longPress(row(root, "常见感冒用药指导"));
        Idle.until(() -> !texts(root).contains("常见感冒用药指导"));
        assertEquals(Collections.singletonList(1), history(0));

        // The tap goes to the label's parent, the clickable tab container, which moves the pager
        // to page 2.
        Touch.tap((View) Touch.text(root, "已观看").getParent());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_task_content)).getCurrentItem());
        assertEquals(Collections.singletonList(1), history(1));
        assertEquals(Collections.emptyList(), history(2));
    }

    @Test
    public void aFailedFirstPageIsARefreshErrorALaterOneAFailure() {
        presenter.reloadFirstPage();
        // The first successful load is consumed here, so the queue is empty before the backend
        // stops.
        next();
        SeedLogin.stop();
        // With the backend stopped, a current-page load fails through showFailure, while a
        // first-page reload fails through showRefreshError.
        presenter.loadCurrentPage();
        assertEquals("failure", next());
        presenter.reloadFirstPage();
        assertEquals(true, String.valueOf(next()).startsWith("refresh error"));
    }
}
