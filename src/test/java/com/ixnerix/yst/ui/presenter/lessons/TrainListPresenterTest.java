package com.ixnerix.yst.ui.presenter.lessons;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.tapRow;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;
import com.ixnerix.yst.ui.view.lessons.train.IndustryTrainActivityKt;
import com.ixnerix.yst.ui.view.lessons.train.TrainListActivityKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The train lists under TrainListActivityKt (job B2, menu 行业培训): only their kind of courses; a row opens the course. */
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
    public void theIndustryListShowsOnlyIndustryCoursesAndARowOpensIt() {
        // as the menu item (path industry) opens the list
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), IndustryTrainActivityKt.class)
                .putExtra(TrainListActivityKt.Companion.getCategoryNameKey(), "行业培训");
        IndustryTrainActivityKt list = Robolectric.buildActivity(IndustryTrainActivityKt.class, menu).setup().get();
        View root = list.getWindow().getDecorView();
        Idle.until(() -> texts(root).contains("中药饮片识别"));
        assertFalse(texts(root).contains("处方审核基础"));

        tapRow(list, "中药饮片识别");
        assertEquals("6", Touch.started(DetailTwoLessonActivity.class).getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));
    }
}
