package com.ixnerix.yst.ui.view.company.link;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.entity.company.MenuItemEntity;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.news.DetailLinkActivity;
import com.ixnerix.yst.utils.ActivityUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Opening a web link (job E13): the company's data link with the user and company, and a news link from the launch ad. */
@RunWith(RobolectricTestRunner.class)
public class LinkDetailActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void theCompanyDataLinkOpensWithTheUserAndCompany() throws Exception {
        SeedLogin.start("13800000001", "123456");
        // as the company tab's app grid opens a "link" item
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.openMenuItem(tab, new MenuItemEntity("link", 0, "企业数据", "https://data.example/report", "1", ""));
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(LinkDetailActivity.class.getName(), open.getComponent().getClassName());

        LinkDetailActivity link = Robolectric.buildActivity(LinkDetailActivity.class, open).setup().get();
        WebView web = link.findViewById(R.id.wv_link_detail);
        assertEquals("https://data.example/report?userid=1&company_id=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aLinkFromTheLaunchAdGoesBackToTheMainTabs() {
        Intent ad = new Intent().putExtra(DetailLinkActivity.Companion.getUrlKey(), "https%3A%2F%2Fnews.example%2Fa%3Fid%3D1")
                .putExtra(DetailLinkActivity.Companion.getFlagKey(), true);
        DetailLinkActivity link = Robolectric.buildActivity(DetailLinkActivity.class, ad).setup().get();
        WebView web = link.findViewById(R.id.wv_detail_link);
        assertEquals("https://news.example/a?id=1", shadowOf(web).getLastLoadedUrl());
        link.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
    }
}
