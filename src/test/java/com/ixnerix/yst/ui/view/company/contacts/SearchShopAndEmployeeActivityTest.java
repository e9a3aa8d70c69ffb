package com.ixnerix.yst.ui.view.company.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching the company's staff and shops (job E5), from the search box of the shop list. */
@RunWith(RobolectricTestRunner.class)
public class SearchShopAndEmployeeActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void theShopListsSearchBoxFindsStaffAndShops() throws Exception {
        SeedLogin.start("13800000001", "123456");
        Intent owner = new Intent().putExtra(CheckShopActivity.Companion.getOwnerShopIdKey(), 11);
        CheckShopActivity shops = Robolectric.buildActivity(CheckShopActivity.class, owner).setup().get();
        ListView shopList = shops.findViewById(R.id.lv_check_shop_shops);
        Idle.until(() -> shopList.getAdapter().getCount() == 3);
        shopList.getAdapter().getView(0, null, shopList).performClick();
        Intent open = shadowOf(shops).getNextStartedActivity();
        assertEquals(SearchShopAndEmployeeActivity.class.getName(), open.getComponent().getClassName());

        SearchShopAndEmployeeActivity search = Robolectric.buildActivity(SearchShopAndEmployeeActivity.class, open).setup().get();
        EditText input = search.findViewById(R.id.et_bsearch_input);
        input.setText("店");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView staff = search.findViewById(R.id.lv_asse_left);
        Idle.until(() -> staff.getAdapter().getCount() == 2);

        search.findViewById(R.id.rdobtn_bsearch_right).performClick();
        ListView found = search.findViewById(R.id.lv_asse_right);
        Idle.until(() -> found.getAdapter().getCount() == 2);
        shadowOf(found).performItemClick(1);
        Intent shop = shadowOf(search).getNextStartedActivity();
        assertEquals(CheckContactsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(12, shop.getIntExtra(CheckContactsActivity.Companion.getDepartmentIdKey(), -1));
        assertEquals(11, shop.getIntExtra(CheckContactsActivity.Companion.getOwnerShopIdKey(), -1));
    }
}
