package com.ixnerix.yst.ui.presenter.lessons;

import static org.junit.Assert.assertEquals;

import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.Lemon.FlowDataEntity;
import com.ixnerix.yst.entity.setting.CourseEntity;
import com.ixnerix.yst.ui.bridge.lesson.TrainListView;
import com.ixnerix.yst.ui.view.lessons.train.IndustryTrainActivityKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


/** The train lists under TrainListActivityKt (job B2): each subclass names the kind of courses it lists. */
@RunWith(RobolectricTestRunner.class)
public class TrainListPresenterTest {
    private final List<FlowDataEntity<CourseEntity>> got = new ArrayList<>();
    private final TrainListPresenter presenter = new TrainListPresenter();
    private final TrainListView view = new TrainListView() {
        @Override public void appendFlowItems(FlowDataEntity<CourseEntity> flowData) { got.add(flowData); }
        @Override public void showFlowItems(FlowDataEntity<CourseEntity> flowData) { got.add(flowData); }
        @Override public void showFailure(int code, String message) { throw new AssertionError(message); }
        @Override public void showLoadError(int code, String message) { throw new AssertionError(message); }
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

    @Test
    public void theIndustryListShowsOnlyIndustryCourses() {
        presenter.refresh(0, new IndustryTrainActivityKt().categoryId());
        Idle.until(() -> !got.isEmpty());
        assertEquals(1, got.get(0).getItems().size());
        assertEquals("中药饮片识别", got.get(0).getItems().get(0).getName());
    }
}
