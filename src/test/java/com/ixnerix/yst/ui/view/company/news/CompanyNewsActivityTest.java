/*
 * Checks company news under Robolectric. With the second seeded account, the 企业资讯 list loads two
 * items and one opens its article; with no login, the list's state view turns to error.
 */
package com.ixnerix.yst.ui.view.company.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.company.CompanyTab;
import com.ixnerix.yst.weight.MultiStateView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reading company news: apps 企业资讯, an article opened from the list; without login the error. */
@RunWith(RobolectricTestRunner.class)
public class CompanyNewsActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void aNewsItemOpensItsArticle() throws Exception {
        SeedLogin.start("13800000002", "654321");
        CompanyTab.app(CompanyTab.open(), "企业资讯");
        CompanyNewsActivity list = Touch.follow(CompanyNewsActivity.class);
        ListView news = list.findViewById(R.id.company_news);
        // Two seeded news items must load before a row is tapped by its title.
        Idle.until(() -> news.getAdapter().getCount() == 2);
        CompanyTab.tapRow(news, "冬季感冒用药推荐清单");

        DetailComInfoActivity article = Touch.follow(DetailComInfoActivity.class);
        MultiStateView state = article.findViewById(R.id.article_state_view);
        // Waiting for the content state means the article request has finished before the WebView
        // is read.
        Idle.until(() -> state.getViewState() == MultiStateView.VIEW_STATE_CONTENT);
        WebView page = article.findViewById(R.id.article_detail);
        // The body is loaded with loadDataWithBaseURL, so the check reads that call's data for the
        // title's body text.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("冬季感冒用药推荐清单 的正文"));
    }

    @Test
    public void withoutLoginTheListShowsTheError() throws Exception {
        SeedLogin.start(null, null);
        // Built directly with an empty intent, since there is no login to open the company tab
        // with.
        CompanyNewsActivity list = Robolectric.buildActivity(CompanyNewsActivity.class).setup().get();
        MultiStateView state = list.findViewById(R.id.msv_company_stateNews);
        // The test's only check is this wait for the error state.
        Idle.until(() -> state.getViewState() == MultiStateView.VIEW_STATE_ERROR);
    }
}
