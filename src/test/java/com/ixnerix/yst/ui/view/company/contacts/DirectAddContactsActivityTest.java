package com.ixnerix.yst.ui.view.company.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding staff by hand (job E6): the form, the add request, the broadcast the contacts list waits for. */
@RunWith(RobolectricTestRunner.class)
public class DirectAddContactsActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private static DirectAddContactsActivity submit(String name, String phone) {
        DirectAddContactsActivity form = Robolectric.buildActivity(DirectAddContactsActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_directac_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_directac_phone)).setText(phone);
        form.findViewById(R.id.tv_vtb_textbtn).performClick();
        return form;
    }

    private static Intent added() {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("add_contacts_sucess".equals(i.getAction())) return i;
        }
        return null;
    }

    @Test
    public void anAddedColleagueJoinsTheShopsContacts() {
        DirectAddContactsActivity form = submit("新同事", "13800000009");
        Idle.until(form::isFinishing);
        assertEquals("13800000009", added().getStringExtra("phone"));

        Intent menu = new Intent().putExtra(ContactsActivity.Companion.getShopIdKey(), 11);
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, menu).setup().get();
        ListView list = contacts.findViewById(R.id.lv_contacts_contacts);
        // header + two seed contacts of shop 11 + the new one
        Idle.until(() -> list.getAdapter().getCount() == 4);
    }

    @Test
    public void aWrongPhoneNumberIsRefusedBeforeAnyRequest() {
        DirectAddContactsActivity form = submit("新同事", "12345");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_phone_true), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertTrue(added() == null);
    }
}
