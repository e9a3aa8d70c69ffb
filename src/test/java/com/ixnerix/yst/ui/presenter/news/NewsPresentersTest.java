/*
 * Runs the article detail presenter against a local backend server and checks that asking for an
 * article id the server lacks ends in the failure callback. setUp writes the server's address into
 * the app before logging in user 2. The view records results as entities and failures as their
 * codes, so an Integer as the first entry proves the failure path was taken.
 */
package com.ixnerix.yst.ui.presenter.news;

import static org.junit.Assert.assertTrue;

import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.entity.news.ArticleEntity;
import com.ixnerix.yst.ui.bridge.news.ResultObjectView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Industry news: an article the stand-in does not know fails. */
@RunWith(RobolectricTestRunner.class)
public class NewsPresentersTest {
    private final List<Object> got = new ArrayList<>();

    private final ResultObjectView<ArticleEntity> articleView = new ResultObjectView<ArticleEntity>() {
        @Override public void showResult(ArticleEntity result) { got.add(result); }
        @Override public void showFailure(String msg, int code) { got.add(code); }
    };

    @Before
    public void setUp() throws Exception {
        // This must run before any presenter request so that requests go to the server just
        // started.
        AppTestSupport.pointApiAt(RuntimeEnvironment.getApplication(), BackendServer.start());
        Idle.logIn(2);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void anUnknownArticleFails() {
        DetailArticlePresenter presenter = new DetailArticlePresenter();
        presenter.attachView(articleView);
        presenter.loadArticle("999");
        Idle.until(() -> !got.isEmpty());
        // Only the entry's type is checked; any failure code passes.
        assertTrue(got.get(0) instanceof Integer);
    }
}
