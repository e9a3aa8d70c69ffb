/*
 * Tests the direct add form reached from the contacts' add button. addFrom, also used by the
 * phone-book test, opens the manager's 通讯录, waits for the list and the add button, taps it and
 * picks a dialog choice. fill picks 直接添加, types a name, a phone and a fixed email, taps 保存, and
 * keeps the contacts screen in a field for the steps that follow. One test checks the stored
 * contact, the shop's headcount and the new colleague's own details; the other checks that a
 * malformed phone is refused with a toast.
 */
package com.ixnerix.yst.ui.view.company.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.company.CompanyTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding staff from the contacts' add button: the direct form (the colleague then counts in the shop, with his own details), and its phone-number rule. */
@RunWith(RobolectricTestRunner.class)
public class DirectAddContactsActivityTest {
    /**
     * Set by fill, so a test can carry on from the same contacts screen after the form closes.
     */
    private ContactsActivity contacts;

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** The manager's contacts (the company app "通讯录"), their add button, then the given choice. */
    static ContactsActivity addFrom(String choice) {
        CompanyTab.app(CompanyTab.open(), "通讯录");
        ContactsActivity contacts = Touch.follow(ContactsActivity.class);
        ListView list = contacts.findViewById(R.id.lv_contacts_contacts);
        // Waiting for both the list's three items and the visible add button ensures the screen
        // has loaded before the tap.
        Idle.until(() -> list.getAdapter().getCount() == 3 && contacts.findViewById(R.id.iv_vtb_imgbtn2).isShown());
        Touch.tap(contacts.findViewById(R.id.iv_vtb_imgbtn2));
        // The choice is the shown text of the add path, such as 直接添加 or 手机通讯录.
        CompanyTab.choose(choice);
        return contacts;
    }

    private DirectAddContactsActivity fill(String name, String phone) {
        contacts = addFrom("直接添加");
        DirectAddContactsActivity form = Touch.follow(DirectAddContactsActivity.class);
        CompanyTab.type(form.findViewById(R.id.et_directac_name), name);
        CompanyTab.type(form.findViewById(R.id.et_directac_phone), phone);
        // The email is fixed; only the name and phone differ between tests.
        CompanyTab.type(form.findViewById(R.id.et_directac_email), "xin@example.com");
        Touch.tap(Touch.text(form.findViewById(R.id.vg_focus_bar), "保存"));
        return form;
    }

    @Test
    public void anAddedColleagueJoinsTheShop() throws Exception {
        DirectAddContactsActivity form = fill("新同事", "13800000009");
        Idle.until(form::isFinishing);
        JsonObject added = CompanyTab.ask("contact", "search:1", "mobile", "13800000009")
                .getAsJsonObject("data").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("新同事", added.get("name").getAsString());
        assertEquals("xin@example.com", added.get("email").getAsString());
        // department_id 11 is the manager's shop, where the added colleague is placed.
        assertEquals(11, added.get("department_id").getAsInt());

        // the company's shops count him among the shop's staff, and his details are his own, not the adding 店长's
        Touch.tap(contacts.findViewById(R.id.llt_vhc_company));
        ListView shops = Touch.follow(CheckShopActivity.class).findViewById(R.id.lv_check_shop_shops);
        Idle.until(() -> Touch.shows(shops, "一号门店"));
        // The count reads 3: the shop's two existing contacts plus the new one.
        assertEquals("3", ((TextView) CompanyTab.row(shops, "一号门店").findViewById(R.id.tv_aci_nums)).getText().toString());
        CompanyTab.tapRow(shops, "一号门店");
        CompanyTab.tapRow(Touch.follow(CheckContactsActivity.class).findViewById(R.id.lv_check_contacts_content), "新同事");
        ContactsDetailActivity detail = Touch.follow(ContactsDetailActivity.class);
        TextView position = detail.findViewById(R.id.tv_contacts_detail_position);
        Idle.until(() -> position.getText().length() > 0);
        // The position and work id are the new contact's own, 店员 and empty, rather than those of
        // the manager who added him.
        assertEquals("店员", position.getText().toString());
        assertEquals("", ((TextView) detail.findViewById(R.id.tv_contacts_detail_workid)).getText().toString());
        assertEquals("一号门店", ((TextView) detail.findViewById(R.id.tv_contacts_detail_belong)).getText().toString());
    }

    @Test
    public void aWrongPhoneNumberIsRefusedBeforeAnyRequest() {
        // Five digits is too short to be a mobile number.
        DirectAddContactsActivity form = fill("新同事", "12345");
        // The expected text is read from the string resource, not written out here.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_phone_true), ShadowToast.getTextOfLatestToast());
        // The form staying open shows the save stopped at the phone check.
        assertFalse(form.isFinishing());
    }
}
