package com.ixnerix.yst.ui.presenter.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.entity.news.ArticleEntity;
import com.ixnerix.yst.entity.company.MenuItemEntity;
import com.ixnerix.yst.ui.bridge.news.DrugstoreToolsView;
import com.ixnerix.yst.ui.bridge.news.ResultObjectView;
import com.ixnerix.yst.ui.bridge.news.TabNewsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** News and discover (jobs H1-H3) through their presenters, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsPresentersTest {
    private final List<Object> got = new ArrayList<>();

    private final TabNewsView tabView = new TabNewsView() {
        @Override public void showFailure(int code, String msg) { got.add(code); }
        @Override public void showTabMenus(List<? extends List<MenuItemEntity>> menus) { got.add(menus); }
    };
    private final ResultObjectView<ArticleEntity> articleView = new ResultObjectView<ArticleEntity>() {
        @Override public void showResult(ArticleEntity result) { got.add(result); }
        @Override public void showFailure(String msg, int code) { got.add(code); }
    };
    private final DrugstoreToolsView toolsView = new DrugstoreToolsView() {
        @Override public void showMenuItems(List<MenuItemEntity> data) { got.add(data); }
        @Override public void showFailure(int code, String msg) { got.add(code); }
    };

    @Before
    public void setUp() throws Exception {
        AppTestSupport.pointApiAt(RuntimeEnvironment.getApplication(), BackendServer.start());
        Idle.logIn(2);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void discoverTabGetsItsMenuGroups() {
        TabNewsPresenter presenter = new TabNewsPresenter();
        presenter.attachView(tabView);
        presenter.loadTabs();
        Idle.until(() -> !got.isEmpty());
        List<?> groups = (List<?>) got.get(0);
        assertEquals(2, groups.size());
        assertEquals("store_tools", ((MenuItemEntity) ((List<?>) groups.get(0)).get(0)).getPath());
    }

    @Test
    public void anArticleOpensWithItsContentAndAnUnknownOneFails() {
        DetailArticlePresenter presenter = new DetailArticlePresenter();
        presenter.attachView(articleView);
        presenter.loadArticle("11");
        Idle.until(() -> !got.isEmpty());
        assertTrue(((ArticleEntity) got.get(0)).getHtml().contains("<h1>"));

        got.clear();
        presenter.loadArticle("999");
        Idle.until(() -> !got.isEmpty());
        assertTrue(got.get(0) instanceof Integer);
    }

    @Test
    public void drugstoreToolsListTheTools() {
        DrugstoreToolsPresenter presenter = new DrugstoreToolsPresenter();
        presenter.attachView(toolsView);
        presenter.loadTools();
        Idle.until(() -> !got.isEmpty());
        assertEquals(2, ((List<?>) got.get(0)).size());
    }
}
