/*
 * Drives the shop switch through the UI as the manager account. setUp opens the company tab, waits
 * until it names the first shop, and taps the switch control, so each test begins on its way into
 * SwitchShopActivity. One test picks the second shop and checks that the tab, the contacts app's
 * extras, a freshly built MainActivity and the backend's company info all follow that choice, then
 * that a staff login shows no switch control. The other test picks the shop already current and
 * checks that the screen simply closes while the backend keeps shop 11.
 */
package com.ixnerix.yst.ui.view.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.company.contacts.ContactsActivity;
import com.ixnerix.yst.utils.UserMannager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Switching my current shop from the company tab. */
@RunWith(RobolectricTestRunner.class)
public class SwitchShopActivityTest {
    /**
     * Kept from setUp so the tests can go on reading the tab that launched the switch screen.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
        main = CompanyTab.open();
        TextView current = main.findViewById(R.id.tv_tab_company_shop);
        // Waiting for the first shop's name shows the tab has loaded its shop data before the
        // switch is tapped.
        Idle.until(() -> current.getText().toString().equals("一号门店"));
        Touch.tap(main.findViewById(R.id.tv_tab_company_switch));
    }

    @After
    public void tearDown() {
        // Pairs with SeedLogin.start in setUp so each test begins from its own login.
        SeedLogin.stop();
    }

    @Test
    public void anotherShopBecomesTheCurrentOne() throws Exception {
        SwitchShopActivity screen = Touch.follow(SwitchShopActivity.class);
        CompanyTab.tapRow(screen.findViewById(R.id.lv_switch_shop_list), "二号门店");
        Idle.until(screen::isFinishing);
        TextView current = main.findViewById(R.id.tv_tab_company_shop);
        Idle.until(() -> current.getText().toString().equals("二号门店"));
        // 通讯录 opens it at once, and after a restart it is still the current shop
        CompanyTab.app(main, "通讯录");
        Intent contacts = Touch.started(ContactsActivity.class);
        // 12 is the id the contacts screen receives for the second shop, the row that was just
        // picked.
        assertEquals(12, contacts.getIntExtra(ContactsActivity.Companion.getShopIdKey(), -1));
        assertEquals("二号门店", contacts.getStringExtra(ContactsActivity.Companion.getShopNameKey()));
        // A second MainActivity is built from scratch, so the name it shows must come from stored
        // state, not from the first activity's views.
        MainActivity again = CompanyTab.open();
        TextView shown = again.findViewById(R.id.tv_tab_company_shop);
        Idle.until(() -> shown.getText().toString().equals("二号门店"));
        // with that shop's address
        assertEquals("解放路8号", CompanyTab.ask("company", "info:1").getAsJsonObject("data")
                .getAsJsonObject("companyinfo").get("department_address").getAsString());
        // a staff member manages no shop, so has none to switch
        UserMannager.getInstance().saveUser((MemberEntity) SeedLogin.login("13800000002", "654321"));
        MainActivity staff = CompanyTab.open();
        // Letting pending replies land first means a missing switch control is really absent, not
        // just not yet loaded.
        Idle.answered();
        assertFalse(staff.findViewById(R.id.tv_tab_company_switch).isShown());
    }

    @Test
    public void theCurrentShopClosesWithoutASwitch() throws Exception {
        SwitchShopActivity screen = Touch.follow(SwitchShopActivity.class);
        CompanyTab.tapRow(screen.findViewById(R.id.lv_switch_shop_list), "一号门店");
        // No wait comes before this check: re-picking the current shop must finish the screen
        // within tapRow's 300 ms idle, without waiting on any reply.
        assertTrue(screen.isFinishing());
        // The backend still reports department 11, the shop that was current before the tap.
        assertEquals(11, CompanyTab.ask("company", "info:1").getAsJsonObject("data")
                .getAsJsonObject("companyinfo").get("department_id").getAsInt());
    }
}
