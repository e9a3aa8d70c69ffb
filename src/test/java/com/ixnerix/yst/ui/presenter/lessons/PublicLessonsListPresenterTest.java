package com.ixnerix.yst.ui.presenter.lessons;

import static org.junit.Assert.assertEquals;

import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.Lemon.FlowDataEntity;
import com.ixnerix.yst.entity.lesson.publiclesson.PublicLessonDataEntity;
import com.ixnerix.yst.entity.setting.CourseEntity;
import com.ixnerix.yst.ui.bridge.lesson.PublicLessonsListView;
import com.ixnerix.yst.ui.bridge.lesson.PublicLessonsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


/** The course catalogue (job B2): categories, then the courses of a category or a home section. */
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
        SeedLogin.start(null, null);
        Idle.logIn(1);
        presenter.attachView(view);
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @SuppressWarnings("unchecked")
    private List<String> names(Object flow) {
        List<String> names = new ArrayList<>();
        for (CourseEntity c : ((FlowDataEntity<CourseEntity>) flow).getItems()) names.add(c.getName());
        return names;
    }

    private Object next() {
        Idle.until(() -> !got.isEmpty());
        return got.remove(0);
    }

    @Test
    public void aCategoryFromTheCatalogueListsItsCourses() {
        final List<List<PublicLessonDataEntity>> categories = new ArrayList<>();
        PublicLessonsPresenter catalogue = new PublicLessonsPresenter();
        PublicLessonsView catalogueView = new PublicLessonsView() {
            @Override public void showLessons(List<PublicLessonDataEntity> data) { categories.add(data); }
            @Override public void showLoadError(String message, int code) { throw new AssertionError(message); }
        };
        catalogue.attachView(catalogueView);
        catalogue.loadCategories();
        Idle.until(() -> !categories.isEmpty());
        PublicLessonDataEntity first = categories.get(0).get(0);
        assertEquals("药学基础", first.getName());

        presenter.setCategoryId(first.getId());
        presenter.refresh();
        assertEquals(java.util.Arrays.asList("处方审核基础", "常见感冒用药指导"), names(next()));
    }

    @Test
    public void aSectionOverridesTheCategory() {
        presenter.setCategoryId(102);
        presenter.setSectionId(1);
        presenter.refresh();
        assertEquals(3, names(next()).size());
    }

    @Test
    public void aFailedNextPageKeepsTheListAndIsAskedAgain() {
        presenter.refresh();
        next();
        SeedLogin.stop();
        presenter.loadNextPage();
        assertEquals("failure", next());
        presenter.loadNextPage();
        assertEquals("failure", next()); // still a later page: page 1 was not asked again
    }
}
