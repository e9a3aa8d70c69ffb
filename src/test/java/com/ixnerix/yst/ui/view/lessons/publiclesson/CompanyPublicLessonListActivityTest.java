package com.ixnerix.yst.ui.view.lessons.publiclesson;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Idle;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.ui.view.lessons.CompanyInfoActivity;
import com.ixnerix.yst.ui.view.lessons.LessonTestSupport;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** A company's boutique courses (job B3): the company list, a company's courses, a course. */
@RunWith(RobolectricTestRunner.class)
public class CompanyPublicLessonListActivityTest {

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
    public void aCompanyShowsItsBoutiqueCoursesAndOneOpens() {
        CompanyPublicLessonListActivity list = Robolectric.buildActivity(CompanyPublicLessonListActivity.class).setup().get();
        RecyclerView companies = list.findViewById(R.id.clv_company_lesson);
        Idle.until(() -> companies.getAdapter().getItemCount() == 2);
        layOut(companies);
        companies.getChildAt(0).performClick();
        Intent company = shadowOf(list).getNextStartedActivity();
        assertEquals(CompanyInfoActivity.class.getName(), company.getComponent().getClassName());

        CompanyInfoActivity info = Robolectric.buildActivity(CompanyInfoActivity.class, company).setup().get();
        RecyclerView courses = info.findViewById(R.id.rlist);
        Idle.until(() -> courses.getAdapter().getItemCount() > 0);
        assertEquals(1, courses.getAdapter().getItemCount());
        layOut(courses);
        courses.getChildAt(0).performClick();
        Intent course = shadowOf(info).getNextStartedActivity();
        assertEquals(DetailTwoLessonActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("5", course.getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));
    }
}
