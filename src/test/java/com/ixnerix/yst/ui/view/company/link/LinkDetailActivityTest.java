/*
 * Checks two web-link screens under Robolectric by the URL their WebView last loaded. The 企业数据
 * entry on the company tab opens LinkDetailActivity with user and company ids in the query.
 * DetailLinkActivity, built directly with an encoded URL and the flag extra set, loads the decoded
 * URL and sends back to MainActivity.
 */
package com.ixnerix.yst.ui.view.company.link;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.company.CompanyTab;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.news.DetailLinkActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Opening a web link: apps 企业数据 opens with the user and company; a news link from the launch ad goes back to the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class LinkDetailActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void theCompanyDataLinkOpensWithTheUserAndCompany() throws Exception {
        SeedLogin.start("13800000001", "123456");
        CompanyTab.app(CompanyTab.open(), "企业数据");
        LinkDetailActivity link = Touch.follow(LinkDetailActivity.class);
        WebView web = link.findViewById(R.id.wv_link_detail);
        // Both query ids are expected to be 1 for the account logged in above.
        assertEquals("https://data.app.example/company/report?userid=1&company_id=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aLinkFromTheLaunchAdGoesBackToTheMainTabs() {
        // The URL arrives percent-encoded and the activity must decode it: %3A, %2F, %3F and %3D
        // become :, /, ? and =. The true flag marks a launch from the ad.
        Intent ad = new Intent().putExtra(DetailLinkActivity.Companion.getUrlKey(), "https%3A%2F%2Fnews.example%2Fa%3Fid%3D1")
                .putExtra(DetailLinkActivity.Companion.getFlagKey(), true);
        DetailLinkActivity link = Robolectric.buildActivity(DetailLinkActivity.class, ad).setup().get();
        WebView web = link.findViewById(R.id.wv_detail_link);
        assertEquals("https://news.example/a?id=1", shadowOf(web).getLastLoadedUrl());
        link.onBackPressed();
        // With the flag set, pressing back starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
    }
}
