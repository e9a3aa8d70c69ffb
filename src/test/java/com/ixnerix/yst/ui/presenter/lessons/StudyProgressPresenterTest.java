package com.ixnerix.yst.ui.presenter.lessons;

import static org.junit.Assert.assertEquals;

import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.Lemon.FlowDataEntity;
import com.ixnerix.yst.entity.setting.CourseEntity;
import com.ixnerix.yst.ui.bridge.lesson.StudyProgressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;


/** Study history (job B8): the tabs of StudyProgressActivity filter by status; entries can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class StudyProgressPresenterTest {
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
    public void theTabsFilterTheHistoryAndADeletedEntryIsGone() {
        assertEquals(java.util.Arrays.asList(1, 2), history(0));
        assertEquals(Collections.singletonList(1), history(1));
        assertEquals(Collections.singletonList(2), history(2));

        presenter.deleteHistory(Collections.singleton(2));
        assertEquals(Collections.singleton(2), next());
        assertEquals(Collections.singletonList(1), history(0));
    }

    @Test
    public void aFinishedLessonJoinsTheHistory() {
        DetailTwoLessonPresenter lesson = new DetailTwoLessonPresenter(org.robolectric.RuntimeEnvironment.getApplication());
        lesson.updateHistory(600, "3", "3", true);
        Idle.until(() -> history(1).contains(3));
    }

    @Test
    public void aFailedFirstPageIsARefreshErrorALaterOneAFailure() {
        presenter.reloadFirstPage();
        next();
        SeedLogin.stop();
        presenter.loadCurrentPage();
        assertEquals("failure", next());
        presenter.reloadFirstPage();
        assertEquals(true, String.valueOf(next()).startsWith("refresh error"));
    }
}
