/*
 * Tests the discover tab as the second seeded user. Its groups list their items, course categories
 * lead to course lists, an industry news tab shows only its own articles, and a drugstore tool
 * opens the hybrid screen. Taps.discoverTab, row and currentPage locate the tab, its rows and the
 * visible pager page. Touch.follow and Touch.started check which activity a tap opened, and
 * Idle.until waits for lists that load asynchronously.
 */
package com.ixnerix.yst.ui.view.news;

import static com.ixnerix.yst.ui.view.news.Taps.currentPage;
import static com.ixnerix.yst.ui.view.news.Taps.discoverTab;
import static com.ixnerix.yst.ui.view.news.Taps.row;
import static com.ixnerix.yst.Touch.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.company.MenuItemEntity;
import com.ixnerix.yst.ui.view.company.hybrid.HybridActivity;
import com.ixnerix.yst.ui.view.lessons.publiclesson.PublicLessonCategoryListActivity;
import com.ixnerix.yst.ui.view.lessons.publiclesson.PublicLessonListActivity;
import com.ixnerix.yst.ui.view.lessons.publiclesson.PublicLessonSecondCategoryListActivity;
import com.ixnerix.yst.ui.view.lessons.senior.SeniorsActivity;
import com.ixnerix.yst.ui.view.lessons.train.PrivateTrainActivityKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The discover tab (and its course categories), industry news and the drugstore tools, entered from the tab's groups. */
@RunWith(RobolectricTestRunner.class)
public class TabNewsFragmentTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000002", "654321");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private static View screen(Activity activity) {
        // Text is searched in the whole window's decor view rather than in one list.
        return activity.getWindow().getDecorView();
    }

    @Test
    public void theGroupsShowTheirItemsAndAnItemOpensItsScreen() {
        View tab = discoverTab();
        for (String item : new String[]{"药店工具", "行业资讯", "推广课程", "售药师"}) {
            // Passing the item as the assertion message names whichever item is missing.
            assertTrue(item, shows(tab, item));
        }
        Touch.tap(row(tab, "售药师"));
        // Only checks the started activity, without building it.
        Touch.started(SeniorsActivity.class);
    }

    @Test
    public void allCoursesAndACategoryWithChildrenListTheirCourses() {
        View tab = discoverTab();
        Touch.tap(row(tab, "全部课程"));
        PublicLessonCategoryListActivity top = Touch.follow(PublicLessonCategoryListActivity.class);
        Idle.until(() -> shows(screen(top), "门店运营"));
        Touch.tap(row(screen(top), "门店运营"));
        // A category with children opens the course list screen directly rather than a second
        // level of categories.
        PrivateTrainActivityKt company = Touch.follow(PrivateTrainActivityKt.class);
        Idle.until(() -> shows(screen(company), "门店服务礼仪"));

        // The tab's view is still tapped after other screens have opened, so the second category
        // path starts again from the tab.
        Touch.tap(row(tab, "中药"));
        PublicLessonSecondCategoryListActivity herbs = Touch.follow(PublicLessonSecondCategoryListActivity.class);
        Idle.until(() -> shows(screen(herbs), "中药饮片"));
        Touch.tap(row(screen(herbs), "中药饮片"));
        PublicLessonListActivity courses = Touch.follow(PublicLessonListActivity.class);
        Idle.until(() -> shows(screen(courses), "中药饮片识别"));
    }

    @Test
    public void anIndustryTabListsItsArticlesAndOneOpensWithItsText() {
        Touch.tap(row(discoverTab(), "行业资讯"));
        NewsActivity news = Touch.follow(NewsActivity.class);
        Idle.until(() -> shows(screen(news), "法规"));
        // Tapping the tab title should move the pager to page 2.
        Touch.tap(row(news.findViewById(R.id.stl_news), "法规"));
        ViewPager pages = news.findViewById(R.id.vp_news);
        Idle.until(() -> pages.getCurrentItem() == 2 && shows(currentPage(pages), "新版药品管理法解读"));
        // The article from another tab is absent, so the page lists only this tab's articles.
        assertFalse(shows(currentPage(pages), "流感季药店备货指南"));
        Touch.tap(row(currentPage(pages), "新版药品管理法解读"));
        DetailArticleActivity article = Touch.follow(DetailArticleActivity.class);
        WebView page = article.findViewById(R.id.wv_detail_article);
        // The article is loaded with loadDataWithBaseURL, so the test waits for that call and then
        // checks that its HTML holds the article's heading.
        Idle.until(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h1>新版药品管理法解读</h1>"));
    }

    @Test
    public void aDrugstoreToolOpensItsPage() {
        Touch.tap(row(discoverTab(), "药店工具"));
        DrugstoreToolsActivity tools = Touch.follow(DrugstoreToolsActivity.class);
        Idle.until(() -> shows(screen(tools), "药品查询"));
        Touch.tap(row(screen(tools), "药品查询"));
        // The tool reaches HybridActivity as a serialized MenuItemEntity under "data", and its
        // path is the page to open.
        MenuItemEntity tool = (MenuItemEntity) Touch.started(HybridActivity.class).getSerializableExtra("data");
        assertEquals("https://hybrid.app.example/app/drugsearch/", tool.getPath());
    }
}
