/*
 * Checks the company tab from two accounts. The manager sees the company name, a news item in the
 * slider and a badge of 1 on the main tab strip; the 会员管理 app and the study-map entry each start
 * their screen; and tapping a managed shop row starts ContactsActivity with that shop's id and
 * name. An account without a company gets empty apps and shops lists. Each test starts its own
 * login, and tearDown stops it.
 */
package com.ixnerix.yst.ui.view.company;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.company.contacts.ContactsActivity;
import com.ixnerix.yst.ui.view.company.studymap.StudyMapListActivity;
import com.ixnerix.yst.ui.view.company.vip.VipManagerActivity;
import com.ixnerix.yst.ui.view.news.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The company tab: the company, its news, apps, managed shops and unread badge; none for a user without a company. */
@RunWith(RobolectricTestRunner.class)
public class TabCompanyFragmentTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void theTabShowsTheCompanyAndOpensItsAppsAndShops() throws Exception {
        SeedLogin.start("13800000001", "123456");
        MainActivity main = CompanyTab.open();
        TextView name = main.findViewById(R.id.tv_tab_company_name);
        Idle.until(() -> name.getText().toString().equals("示例连锁药房"));
        Idle.until(() -> Touch.shows(main.findViewById(R.id.spv_tab_company_slider), "十二月门店例会通知"));
        // The tab strip showing "1" is the unread badge.
        Idle.until(() -> Touch.shows(main.findViewById(R.id.stl_main), "1"));

        CompanyTab.app(main, "会员管理");
        Touch.started(VipManagerActivity.class);
        Touch.tap(main.findViewById(R.id.tv_tab_company_studymap));
        Touch.started(StudyMapListActivity.class);

        // The current shop name appearing marks the shop data as loaded, so the shops list below
        // is filled before a row is tapped.
        Idle.until(() -> ((TextView) main.findViewById(R.id.tv_tab_company_shop)).getText().toString().equals("一号门店"));
        CompanyTab.tapRow(main.findViewById(R.id.lv_tab_company_shops), "二号门店");
        Intent shop = Touch.started(ContactsActivity.class);
        // Shop 12 is the second shop, the same id the switch test expects.
        assertEquals(12, shop.getIntExtra(ContactsActivity.Companion.getShopIdKey(), -1));
        assertEquals("二号门店", shop.getStringExtra(ContactsActivity.Companion.getShopNameKey()));
    }

    @Test
    public void aUserWithoutACompanyGetsNoAppsOrShops() throws Exception {
        SeedLogin.start("13800000003", "111111");
        // Opens only the fragment through the news Taps helper; CompanyTab.open would keep waiting
        // for at least one app, which this account never gets.
        View tab = Taps.tab(Taps.mainTabs().get(), R.string.tab_company, TabCompanyFragment.class);
        // Lets the tab's requests answer, so the zero counts below are final rather than not yet
        // loaded.
        Idle.answered();
        assertEquals(0, ((RecyclerView) tab.findViewById(R.id.rv_tab_company_apps)).getAdapter().getItemCount());
        assertEquals(0, ((AdapterView<?>) tab.findViewById(R.id.lv_tab_company_shops)).getCount());
    }
}
