/*
 * Drives the in-house training list, reached from the lessons tab of the main shell, with the
 * backend started and user 1 logged in. The test opens the list through its menu entry and checks
 * that a row opens its course with the expected id. It also checks that a course of another kind
 * is absent and that the category labels show. Finally it applies the finished filter from a
 * dialog and waits for the row to disappear. There is no presenter field; every check reads views
 * on screen.
 */
package com.ixnerix.yst.ui.presenter.lessons;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.lessonsTab;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.row;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.tapRow;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;
import com.ixnerix.yst.ui.view.lessons.train.PrivateTrainActivityKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;


/** The train lists under TrainListActivityKt (menu 内训课程): only their kind of courses, the filter, a row opens the course. */
@RunWith(RobolectricTestRunner.class)
public class TrainListPresenterTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start(null, null);
        Idle.logIn(1);
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void theCompanyCourseListShowsItsCoursesFiltersAndARowOpensOne() {
        MainActivity main = lessonsTab();
        Touch.tap(Touch.text(main.getWindow().getDecorView(), "内训课程"));
        PrivateTrainActivityKt list = Touch.follow(PrivateTrainActivityKt.class);
        View root = list.getWindow().getDecorView();
        tapRow(list, "门店服务礼仪");
        // Tapping the row starts the detail activity, which carries the course id as a string
        // ("4") under the course key.
        assertEquals("4", Touch.started(DetailTwoLessonActivity.class).getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));
        // A course that belongs to a different list must not appear here.
        assertFalse(texts(root).contains("中药饮片识别"));
        assertTrue(texts(root).containsAll(Arrays.asList("企业内训课", "试用期课程"))); // as search lists them

        Touch.tap(Touch.text(root, "筛选"));
        // The filter opens a dialog, so its option is looked up in the latest dialog's window
        // rather than the activity's view tree.
        Touch.tap(row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已学完"));
        // Choosing the finished filter must drop this course, which user 1 has not finished.
        Idle.until(() -> !texts(root).contains("门店服务礼仪"));
    }
}
