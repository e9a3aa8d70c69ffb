/*
 * Walks a user with no company through joining a company as staff. The role screen is built
 * directly; 我是店员 and 下一步 lead on to EmployeeEnterActivity. There a colleague's mobile is typed and
 * looked up, and the shop found is checked before the application is committed through a confirm
 * dialog. The stored application is then read back from the settled module to check the
 * applicant's mobile, name, department id and department name.
 */
package com.ixnerix.yst.ui.view.company.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.company.CompanyTab;
import com.ixnerix.yst.weight.item.MineEditTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Joining a company as staff: the role, the shop found by a colleague's mobile (any of its contacts), the application. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeEnterActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000003", "111111");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void aUserWithoutCompanyAppliesToTheColleaguesShop() throws Exception {
        // as the trial-over dialog of a course opens it
        SelectEnterRolerActivity roles = Robolectric.buildActivity(SelectEnterRolerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectEnterRolerActivity.class)).setup().get();
        // The decor view covers the whole window, so the role texts are found wherever the layout
        // places them.
        View root = roles.getWindow().getDecorView();
        Touch.tap(Touch.text(root, "我是店员"));
        Touch.tap(Touch.text(root, "下一步"));

        EmployeeEnterActivity enter = Touch.follow(EmployeeEnterActivity.class);
        // The typed mobile is a colleague's, not the applicant's; the shop is found from that
        // colleague.
        CompanyTab.type(((MineEditTextView) enter.findViewById(R.id.metv_empenter_id)).editText, "13800000004");
        Touch.tap(enter.findViewById(R.id.iv_empenter_request));
        TextView shop = enter.findViewById(R.id.tv_empenter_department);
        // The department label shows only once the lookup has answered.
        Idle.until(shop::isShown);
        // The label joins the company name and the shop name with nothing between them.
        assertEquals("示例连锁药房一号门店", shop.getText().toString());

        Touch.tap(enter.findViewById(R.id.tv_empenter_commit));
        // getLatestDialog is null until some dialog has shown, so the wait checks for null before
        // asking whether it is showing.
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Touch.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        // Confirming the dialog finishes the screen straight away.
        assertTrue(enter.isFinishing());

        // The test reads item 0 of the list as this application.
        JsonObject applied = CompanyTab.ask("settled", "list:1").getAsJsonObject("data").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("13800000003", applied.get("mobile").getAsString());
        assertEquals("赵试用", applied.get("name").getAsString());
        // departmentid comes back as a string, so it is compared with "11" rather than the number
        // 11.
        assertEquals("11", applied.get("departmentid").getAsString());
        assertEquals("一号门店", applied.get("departmentName").getAsString());
    }
}
