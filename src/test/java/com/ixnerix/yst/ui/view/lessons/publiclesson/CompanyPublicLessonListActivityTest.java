/*
 * Walks from the lessons tab's boutique section to the company list, then into one company's page
 * and onto one of its courses. It ends by checking the course id handed to the course detail
 * screen. setUp starts the seed without a user and then logs one in with Idle.logIn(1), so the
 * test body begins signed in.
 */
package com.ixnerix.yst.ui.view.lessons.publiclesson;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.lessonsTab;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.tapRow;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.lessons.CompanyInfoActivity;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** A company's boutique courses: the company list, a company's courses, a course. */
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
        MainActivity main = lessonsTab();
        // The section title's parent is the header row that holds this section's more link, so the
        // more button is looked up inside that row and not anywhere else on the screen.
        View boutique = (View) Touch.text(main.getWindow().getDecorView(), main.getString(R.string.boutique_section)).getParent();
        Touch.tap(boutique.findViewById(R.id.tv_tls_more));
        CompanyPublicLessonListActivity companies = Touch.follow(CompanyPublicLessonListActivity.class);
        tapRow(companies, "示例连锁药房");

        CompanyInfoActivity company = Touch.follow(CompanyInfoActivity.class);
        tapRow(company, "会员营销实战");
        // The company page heads its list with the company name followed by 的精品课.
        assertTrue(texts(company.getWindow().getDecorView()).contains("示例连锁药房的精品课"));
        // The course id travels as a string extra, so it is compared with "5" rather than with the
        // number.
        assertEquals("5", Touch.started(DetailTwoLessonActivity.class).getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));
    }
}
