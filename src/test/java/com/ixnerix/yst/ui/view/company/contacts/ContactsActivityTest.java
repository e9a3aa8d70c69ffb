/*
 * Follows the manager through company contacts. From 通讯录 the test opens a colleague in the
 * manager's own shop and checks that his position, work id and shop address are his own. It then
 * goes to the company's shops, opens the second shop's staff, checks a colleague's name and shop,
 * and starts a chat with him from his details.
 */
package com.ixnerix.yst.ui.view.company.contacts;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.company.CompanyTab;
import com.ixnerix.yst.ui.view.message.conversation.ConversationChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Company contacts: apps 通讯录, the company's shops, a shop's staff, a colleague's own details and a message to them. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void aColleagueOfAnotherShopIsFoundAndMessaged() {
        CompanyTab.app(CompanyTab.open(), "通讯录");
        ContactsActivity contacts = Touch.follow(ContactsActivity.class);
        ListView own = contacts.findViewById(R.id.lv_contacts_contacts);
        // header + the two contacts of shop 11
        Idle.until(() -> Touch.shows(own, "陈药师"));
        // his detail is his own: his job and number, his shop's address
        CompanyTab.tapRow(own, "陈药师");
        ContactsDetailActivity chen = Touch.follow(ContactsDetailActivity.class);
        TextView job = chen.findViewById(R.id.tv_contacts_detail_position);
        // The detail fills in after its request answers, so an empty position means it has not
        // loaded yet.
        Idle.until(() -> job.getText().length() > 0);
        // The three fields are joined with spaces and compared at once, so a wrong field shows up
        // in the failure message.
        assertEquals("药师 S003 中山路1号", job.getText() + " " + ((TextView) chen.findViewById(R.id.tv_contacts_detail_workid)).getText()
                + " " + ((TextView) chen.findViewById(R.id.tv_contacts_detail_address)).getText());
        // The company header lives on the contacts screen, which is still alive beneath the detail
        // screen.
        Touch.tap(contacts.findViewById(R.id.llt_vhc_company));

        CheckShopActivity shops = Touch.follow(CheckShopActivity.class);
        ListView shopList = shops.findViewById(R.id.lv_check_shop_shops);
        // The header plus two shops, as in the shop filter test.
        Idle.until(() -> shopList.getAdapter().getCount() == 3);
        CompanyTab.tapRow(shopList, "二号门店");

        CheckContactsActivity staff = Touch.follow(CheckContactsActivity.class);
        ListView staffList = staff.findViewById(R.id.lv_check_contacts_content);
        // This list counts no header: its single item is the one colleague.
        Idle.until(() -> staffList.getAdapter().getCount() == 1);
        CompanyTab.tapRow(staffList, "王店员");

        ContactsDetailActivity detail = Touch.follow(ContactsDetailActivity.class);
        TextView name = detail.findViewById(R.id.tv_contacts_detail_name1);
        Idle.until(() -> name.getText().length() > 0);
        assertEquals("王店员", name.getText().toString());
        assertEquals("二号门店", ((TextView) detail.findViewById(R.id.tv_contacts_detail_belong)).getText().toString());
        Touch.tap(detail.findViewById(R.id.tv_contacts_detail_sendmsg));
        // Touch.started is the check that the send control launched the chat screen.
        Touch.started(ConversationChatActivity.class);
    }
}
