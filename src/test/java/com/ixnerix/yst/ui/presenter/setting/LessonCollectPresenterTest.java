/*
 * Covers favourite courses end to end. The first test favourites course 2 on its detail page and
 * reaches the favourites list through the Me tab. It then opens the course from that list and
 * removes it in edit mode. The second test checks the list's error without a login. The presenter
 * field, attached to a recording view in setUp, is used only by favourites() and the login test,
 * apart from the screens the UI steps drive. Both still see the same backend data.
 */
package com.ixnerix.yst.ui.presenter.setting;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.lessonsTab;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.tapRow;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.Lemon.FlowDataEntity;
import com.ixnerix.yst.entity.setting.CourseEntity;
import com.ixnerix.yst.ui.bridge.setting.LessonCollectView;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;
import com.ixnerix.yst.ui.view.setting.LessonCollectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;


/** Favourite courses: added on a course, listed under Me → 我的收藏, opened and removed there. */
@RunWith(RobolectricTestRunner.class)
public class LessonCollectPresenterTest {
    /**
     * Callback log. Failure callbacks record a distinct prefix plus the code, so list, refresh and
     * collect failures can be told apart.
     */
    private final List<Object> got = new ArrayList<>();
    private final LessonCollectPresenter presenter = new LessonCollectPresenter();
    private final LessonCollectView view = new LessonCollectView() {
        @Override public void showCollectFailure(int code, String msg) { got.add("failure " + code); }
        @Override public void showCollectedIds(Set<Integer> data) { got.add(data); }
        @Override public void showCourses(FlowDataEntity<CourseEntity> courses) { got.add(courses); }
        @Override public void showListFailure(int code, String msg) { got.add("list failure " + code); }
        @Override public void showMoreCourses(FlowDataEntity<CourseEntity> courses) { got.add(courses); }
        @Override public void showRefreshFailure(int code, String msg) { got.add("refresh failure " + code); }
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

    @SuppressWarnings("unchecked")
    private List<Integer> favourites() {
        got.clear();
        presenter.refresh();
        Idle.until(() -> !got.isEmpty());
        List<Integer> ids = new ArrayList<>();
        for (CourseEntity c : ((FlowDataEntity<CourseEntity>) got.get(0)).getItems()) ids.add(c.getId());
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void aCourseFavouritedOnItsPageIsListedOpensAndIsRemoved() {
        Intent course = new Intent(RuntimeEnvironment.getApplication(), DetailTwoLessonActivity.class)
                .putExtra(DetailTwoLessonActivity.Companion.getCourseKey(), "2");
        // The detail page is built directly with course id "2" in its extra instead of being
        // reached through the UI.
        ActivityController<DetailTwoLessonActivity> detail = Robolectric.buildActivity(DetailTwoLessonActivity.class, course).setup();
        View star = detail.get().findViewById(R.id.cb_collection_course);
        // The star is only tapped once it is shown, which waits out the loading of the course
        // page.
        Idle.until(star::isShown);
        Touch.tap(star);
        String added = detail.get().getString(R.string.colection_ok);
        // Success is detected by the latest toast matching the app's own success string resource,
        // not a fixed text.
        Idle.until(() -> added.equals(ShadowToast.getTextOfLatestToast()));
        detail.destroy();

        MainActivity main = lessonsTab();
        Touch.tap(Touch.text(main.getWindow().getDecorView(), main.getString(R.string.tab_setting)));
        Touch.tap(main.findViewById(R.id.msiv_tsf_collection));
        LessonCollectActivity list = Touch.follow(LessonCollectActivity.class);
        tapRow(list, "常见感冒用药指导");
        assertEquals("2", Touch.started(DetailTwoLessonActivity.class).getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));

        View root = list.getWindow().getDecorView();
        // In edit mode, tapping a row selects it instead of opening it. The delete button then
        // shows the selected count, one here.
        Touch.tap(Touch.text(root, "编辑"));
        tapRow(list, "常见感冒用药指导");
        Touch.tap(Touch.text(root, "删除（1）"));
        // Waiting for the row to leave the screen makes sure the delete has been answered before
        // the presenter reloads.
        Idle.until(() -> !texts(root).contains("常见感冒用药指导"));
        assertEquals(Collections.singletonList(1), favourites());
        // After the deletion no delete label may remain on the screen.
        assertFalse(texts(root).contains("删除"));
    }

    @Test
    public void withoutALoginTheListReportsTheTokenError() {
        com.ixnerix.yst.utils.UserMannager.getInstance().logout();
        presenter.refresh();
        Idle.until(() -> !got.isEmpty());
        // A refresh without a token fails through showListFailure, not showRefreshFailure, with
        // code 10000.
        assertEquals("list failure 10000", got.get(0));
    }
}
