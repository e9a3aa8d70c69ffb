/*
 * Tests adding staff from the phone's contacts. setUp registers a contacts provider whose query
 * returns the same two rows for any URI, on whatever columns the caller asks for, and grants
 * READ_CONTACTS so the screen can read them. The test enters through
 * DirectAddContactsActivityTest.addFrom, finds one contact's row, checks its number is shown as
 * plain digits, taps add and saves the form without typing, then checks both the row's added
 * marker and the backend's contact search.
 */
package com.ixnerix.yst.ui.view.company.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowContentResolver;

/** Adding staff from the phone book: a phone contact added to the shop shows as added. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookActivityKtTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
        // the phone's contacts, and the user's leave to read them
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            // The cursor is built on the caller's projection, so values go in by position: the
            // four values fill the first four requested columns, whatever those columns are named.
            @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor phones = new MatrixCursor(columns);
                // Numbers are written with a country prefix, dashes or spaces; the test expects
                // the second one shown with its spaces removed.
                phones.addRow(new Object[]{1, "王店员", "+86 138-0000-0002", 1});
                phones.addRow(new Object[]{2, "周药师", "138 0000 0009", 2});
                return phones;
            }
            // Only query matters to the screen; the other methods return empty values.
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        // Granted before the screen opens, so its read of the contacts is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void aPhoneContactIsAddedToTheShop() throws Exception {
        DirectAddContactsActivityTest.addFrom("手机通讯录");
        AddressBookActivityKt book = Touch.follow(AddressBookActivityKt.class);
        ListView list = book.findViewById(R.id.lv_address_book_contacts);
        // search header + two contacts
        Idle.until(() -> Touch.shows(list, "周药师"));
        // Two getParent hops lead from the name text to its row, so the number and the add control
        // are looked up within that same contact's row.
        View row = (View) Touch.text(list, "周药师").getParent().getParent();
        assertEquals("13800000009", Touch.text(row, "13800000009").getText().toString());
        Touch.tap(row.findViewById(R.id.tv_vcc_add));

        DirectAddContactsActivity form = Touch.follow(DirectAddContactsActivity.class);
        // Nothing is typed before saving, so the test relies on the form being filled from the
        // picked contact.
        Touch.tap(Touch.text(form.findViewById(R.id.vg_focus_bar), "保存"));
        Idle.until(form::isFinishing);
        // The row was captured before the form opened, so the added marker must appear on the book
        // list once the form closes.
        Idle.until(() -> row.findViewById(R.id.tv_vcc_had).isShown());
        // Searching by mobile confirms the contact was stored under its phone-book name.
        assertEquals("周药师", CompanyTab.ask("contact", "search:1", "mobile", "13800000009")
                .getAsJsonObject("data").getAsJsonArray("items").get(0).getAsJsonObject().get("name").getAsString());
    }
}
