package com.ixnerix.yst.ui.view.company.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.company.contacts.ContactsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;

/** The phone's address book (job E6): its contacts listed with cleaned numbers, a tapped one handed back. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookActivityKtTest {

    @Test
    public void aPhoneContactIsListedAndHandedBack() {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor phones = new MatrixCursor(columns);
                phones.addRow(new Object[]{1, "王店员", "+86 138-0000-0002", 1});
                phones.addRow(new Object[]{2, "周药师", "138 0000 0009", 2});
                return phones;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // as the contacts screen opens it: the shop's contacts already loaded
        ArrayList<ContactsEntity> shop = new ArrayList<>();
        shop.add(new ContactsEntity("王店员", "13800000002"));
        Intent intent = new Intent().putExtra("shopContacts", shop);
        AddressBookActivityKt book = Robolectric.buildActivity(AddressBookActivityKt.class, intent).setup().get();
        ListView list = book.findViewById(R.id.lv_address_book_contacts);
        // search header + two contacts
        Idle.until(() -> list.getAdapter().getCount() == 3);

        shadowOf(list).performItemClick(2);
        ContactsEntity picked = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("select_moblie".equals(i.getAction())) picked = (ContactsEntity) i.getSerializableExtra("addressBook");
        }
        assertEquals("周药师", picked.getName());
        assertEquals("13800000009", picked.getMobile());
        assertTrue(book.isFinishing());
    }
}
