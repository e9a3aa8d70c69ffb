package com.ixnerix.yst.ui.view.company.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.ui.view.company.apply.WithoutBelongManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browsing company contacts (job E5): a shop's contacts, a contact's details, the pending-requests entry. */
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

    /** As the company menu item "employee" opens it. */
    private static ContactsActivity open() {
        Intent menu = new Intent()
                .putExtra(ContactsActivity.Companion.getShopIdKey(), 11)
                .putExtra(ContactsActivity.Companion.getShopNameKey(), "一号门店")
                .putExtra(ContactsActivity.Companion.getTitleKey(), "成员管理");
        return Robolectric.buildActivity(ContactsActivity.class, menu).setup().get();
    }

    @Test
    public void aShopsContactOpensTheirDetails() {
        ContactsActivity contacts = open();
        ListView list = contacts.findViewById(R.id.lv_contacts_contacts);
        // header + the two contacts of shop 11
        Idle.until(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ContactsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(11, open.getIntExtra(ContactsDetailActivity.Companion.getOwnerShopIdKey(), -1));

        ContactsDetailActivity detail = Robolectric.buildActivity(ContactsDetailActivity.class, open).setup().get();
        TextView name = detail.findViewById(R.id.tv_contacts_detail_name1);
        Idle.until(() -> name.getText().length() > 0);
        assertEquals("李店长", name.getText().toString());
        assertEquals("一号门店", ((TextView) detail.findViewById(R.id.tv_contacts_detail_belong)).getText().toString());
    }

    @Test
    public void theManagerSeesThePendingCountAndOpensTheApprovals() {
        ContactsActivity contacts = open();
        View pending = contacts.findViewById(R.id.llt_vhc_new);
        Idle.until(() -> pending.getVisibility() == View.VISIBLE);
        pending.performClick();
        Intent open = shadowOf(contacts).getNextStartedActivity();
        assertEquals(WithoutBelongManageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(11, open.getIntExtra(WithoutBelongManageActivity.Companion.getDepartmentIdKey(), -1));
    }
}
