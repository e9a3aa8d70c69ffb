package com.ixnerix.yst.ui.presenter.setting;

import static org.junit.Assert.assertEquals;

import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Idle;
import android.content.Intent;

import com.ixnerix.yst.Lemon.FlowDataEntity;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.setting.CourseEntity;
import com.ixnerix.yst.ui.bridge.setting.LessonCollectView;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;
import com.ixnerix.yst.weight.MultiStateView;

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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


/** Favourite courses (job B7): added on the lesson detail screen, listed and removed in the collection. */
@RunWith(RobolectricTestRunner.class)
public class LessonCollectPresenterTest {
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
        return ids;
    }

    @Test
    public void aCourseFavouritedInItsDetailIsListedAndCanBeRemoved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailTwoLessonActivity.class)
                .putExtra(DetailTwoLessonActivity.Companion.getCourseKey(), "2");
        ActivityController<DetailTwoLessonActivity> detail = Robolectric.buildActivity(DetailTwoLessonActivity.class, intent).setup();
        final MultiStateView state = detail.get().findViewById(R.id.msv_video_state_view);
        Idle.until(() -> state.getViewState() == MultiStateView.VIEW_STATE_CONTENT);
        detail.get().findViewById(R.id.cb_collection_course).performClick();
        final String added = detail.get().getString(R.string.colection_ok);
        Idle.until(() -> added.equals(ShadowToast.getTextOfLatestToast()));
        detail.destroy();
        assertEquals(Arrays.asList(1, 2), sorted(favourites()));

        got.clear();
        presenter.deleteCourses(new HashSet<>(Arrays.asList(1, 2)));
        Idle.until(() -> !got.isEmpty());
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), got.get(0));
        assertEquals(Collections.emptyList(), favourites());
    }

    @Test
    public void withoutALoginTheListReportsTheTokenError() {
        com.ixnerix.yst.utils.UserMannager.getInstance().logout();
        presenter.refresh();
        Idle.until(() -> !got.isEmpty());
        assertEquals("list failure 10000", got.get(0));
    }

    private static List<Integer> sorted(List<Integer> ids) {
        Collections.sort(ids);
        return ids;
    }
}
