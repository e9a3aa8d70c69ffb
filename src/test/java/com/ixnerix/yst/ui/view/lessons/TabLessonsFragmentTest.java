/*
 * Opens the main screen on its lessons tab and waits for the tab's title view, which shows that
 * the seeded content has drawn. It then taps each entry in turn on that one screen and checks the
 * extra carried by the intent it started.
 */
package com.ixnerix.yst.ui.view.lessons;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.lessons.publiclesson.CompanyPublicLessonListActivity;
import com.ixnerix.yst.ui.view.lessons.publiclesson.PublicLessonActivity;
import com.ixnerix.yst.ui.view.lessons.publiclesson.PublicLessonListActivity;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;
import com.ixnerix.yst.ui.view.news.DetailArticleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lessons tab: its menu, headline, course sections and boutique section, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class TabLessonsFragmentTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start(null, null);
        // The login must exist before MainActivity is built, so the tab loads as a logged-in user.
        Idle.logIn(1);
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void theTabShowsWhatTheServerSentAndEachEntryOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // Until tv_tls_title exists, none of the texts tapped below can be found.
        Idle.until(() -> main.findViewById(R.id.tv_tls_title) != null);

        Touch.tap(Touch.text(root, "课程分类"));
        // The menu entry passes its own label on as the list screen's title.
        assertEquals("课程分类", Touch.started(PublicLessonActivity.class).getStringExtra(PublicLessonActivity.Companion.getTitleKey()));

        Touch.tap(Touch.text(root, "新版药品管理法解读"));
        // The headline passes its article id as a string, "12" for this seeded article.
        assertEquals("12", Touch.started(DetailArticleActivity.class).getStringExtra(DetailArticleActivity.Companion.getKeyId()));

        Touch.tap(Touch.text(root, "慢病患者用药管理"));
        assertEquals("3", Touch.started(DetailTwoLessonActivity.class).getStringExtra(DetailTwoLessonActivity.Companion.getCourseKey()));

        // The header's parent holds both the section name and its tv_tls_more link. Each section
        // has such a link, so it is looked up from the named header rather than from the root.
        View hot = (View) Touch.text(root, "热门课程").getParent();
        Touch.tap(hot.findViewById(R.id.tv_tls_more));
        // The hot section passes block id 1; the 0 default would show that the extra is missing.
        assertEquals(1, Touch.started(PublicLessonListActivity.class).getIntExtra(PublicLessonListActivity.Companion.getBlockIdKey(), 0));

        // The boutique title comes from a string resource, so it is found by that text. Only the
        // start of the company list is checked, not its extras.
        View boutique = (View) Touch.text(root, main.getString(R.string.boutique_section)).getParent();
        Touch.tap(boutique.findViewById(R.id.tv_tls_more));
        Touch.started(CompanyPublicLessonListActivity.class);
    }
}
