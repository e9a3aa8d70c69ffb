/*
 * Covers a manager handling join requests. First the saved user is switched to the company-less
 * account, which sends an application to shop 12 through the settled module; then it is switched
 * back to the manager, who opens 通讯录, checks the new-staff count and opens the requests list. The
 * first row is agreed to and the second deleted through a long press and confirm dialog, and the
 * stored list is checked. Finally, as the applicant again, the test checks that the shop's
 * contacts list him and that his info screen shows the shop's address.
 */
package com.ixnerix.yst.ui.view.company.apply;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.ui.view.company.CompanyTab;
import com.ixnerix.yst.ui.view.company.contacts.ContactsActivity;
import com.ixnerix.yst.ui.view.setting.MeTab;
import com.ixnerix.yst.ui.view.setting.accountinfo.EditInfoActivity;
import com.ixnerix.yst.utils.UserMannager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Approving join requests: from the contacts' new-staff entry, one agreed to (the applicant is then staff of that shop, with its address), one deleted. */
@RunWith(RobolectricTestRunner.class)
public class WithoutBelongManageActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void theManagerAgreesToOneRequestAndDeletesAnother() throws Exception {
        // 赵试用, of no company yet, has asked to join 二号门店 (as the application screen sends it)
        UserMannager.getInstance().saveUser((MemberEntity) SeedLogin.login("13800000003", "111111"));
        // The request goes out as whichever user was saved last, which is why saveUser comes just
        // before it; the extra params are read in name/value pairs.
        CompanyTab.ask("settled", "apply:1", "name", "赵试用", "departmentid", "12", "companyid", "1");
        // Saving the manager back makes the UI and requests that follow run as him.
        UserMannager.getInstance().saveUser((MemberEntity) SeedLogin.login("13800000001", "123456"));
        // the company app "通讯录"
        CompanyTab.app(CompanyTab.open(), "通讯录");
        ContactsActivity contacts = Touch.follow(ContactsActivity.class);
        View pending = contacts.findViewById(R.id.llt_vhc_new);
        Idle.until(pending::isShown);
        // Waits for the replies so the badge shows its final count.
        Idle.answered();
        // Finding the text "3" is the check: three requests are pending, including the one just
        // sent.
        Touch.text(pending, "3");
        Touch.tap(pending);

        WithoutBelongManageActivity requests = Touch.follow(WithoutBelongManageActivity.class);
        RecyclerView rows = requests.findViewById(R.id.rlv_nobelong_content);
        // Child count is used here because all three rows fit on screen at once.
        Idle.until(() -> rows.getChildCount() == 3);
        Touch.text(rows.getChildAt(0), "赵试用");
        // Row 0 holds the request just sent, so this agrees to it.
        Touch.tap(rows.getChildAt(0).findViewById(R.id.tv_nobelong_agree));
        // The row's done marker showing is the sign that the agreement was answered.
        Idle.until(() -> rows.getChildAt(0).findViewById(R.id.tv_nobelong_had).isShown());

        // Row 1 is another pending request; a long press on its main area brings up the delete
        // dialog.
        Touch.longPress(rows.getChildAt(1).findViewById(R.id.llt_nobelong_main));
        CompanyTab.choose("确定");
        // The adapter count shows the removal: three rows less the deleted one leaves 2.
        Idle.until(() -> rows.getAdapter().getItemCount() == 2);

        JsonArray stored = CompanyTab.ask("settled", "list:1").getAsJsonObject("data").getAsJsonArray("items");
        assertEquals(2, stored.size());
        assertEquals("赵试用", stored.get(0).getAsJsonObject().get("name").getAsString());
        // Status 1 marks the agreed request; the second remaining item is the request left
        // untouched.
        assertEquals(1, stored.get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals("周新人", stored.get(1).getAsJsonObject().get("name").getAsString());

        // 赵试用 is now staff of 二号门店: his company's 通讯录 opens that shop, and it lists him beside 王店员
        UserMannager.getInstance().saveUser((MemberEntity) SeedLogin.login("13800000003", "111111"));
        CompanyTab.app(CompanyTab.open(), "通讯录");
        ContactsActivity shop = Touch.follow(ContactsActivity.class);
        ListView staff = shop.findViewById(R.id.lv_contacts_contacts);
        Idle.until(() -> Touch.shows(staff, "赵试用") && Touch.shows(staff, "王店员"));
        // The shop name extra follows his new membership, the shop he applied to.
        assertEquals("二号门店", shop.getIntent().getStringExtra(ContactsActivity.Companion.getShopNameKey()));
        // and his 我的信息 shows that shop's address
        EditInfoActivity info = MeTab.row(R.id.riv_tsf_user_avatar, EditInfoActivity.class);
        // This is the same address the switch test reads for shop 12.
        assertEquals("解放路8号", ((TextView) info.findViewById(R.id.tv_einfo_address)).getText().toString());
    }
}
