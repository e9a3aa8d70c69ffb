package com.ixnerix.yst.ui.view.company.vip.entershop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.weight.item.MineSettingItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A VIP customer's profile (job F3): the purchase summary, the base info edited and saved, unbinding the face. */
@RunWith(RobolectricTestRunner.class)
public class VipDetailInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** As a returning visitor's row opens it. */
    private static VipDetailInfoActivity open() {
        Intent visitor = new Intent()
                .putExtra(VipDetailInfoActivity.Companion.getVipNameKey(), "张女士")
                .putExtra(VipDetailInfoActivity.Companion.getVipIdKey(), "1")
                .putExtra(VipDetailInfoActivity.Companion.getCrowdIdKey(), "1");
        VipDetailInfoActivity detail = Robolectric.buildActivity(VipDetailInfoActivity.class, visitor).setup().get();
        // The state view starts as content, so the wait is on the shown profile.
        Idle.until(() -> !android.text.TextUtils.isEmpty(info(detail, R.id.msv_buy_acc_money)));
        return detail;
    }

    private static String info(android.app.Activity screen, int id) {
        return ((MineSettingItemView) screen.findViewById(id)).getInfo();
    }

    @Test
    public void theProfilesSexIsEditedAndSaved() {
        VipDetailInfoActivity detail = open();
        assertTrue(info(detail, R.id.msv_buy_acc_money).endsWith("360.00"));
        detail.findViewById(R.id.tv_vip_detail_info).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(VipBaseInfoActivity.class.getName(), open.getComponent().getClassName());

        VipBaseInfoActivity base = Robolectric.buildActivity(VipBaseInfoActivity.class, open).setup().get();
        // The profile's state view starts as content, so the wait is on the profile itself.
        Idle.until(() -> "张女士".equals(info(base, R.id.msiv_username)));
        assertEquals(base.getString(R.string.txt_women), info(base, R.id.msiv_sex));
        base.findViewById(R.id.msiv_sex).performClick();
        Dialog sexes = ShadowDialog.getLatestDialog();
        shadowOf((ListView) sexes.findViewById(R.id.lv_dbc_content)).performItemClick(0);
        Idle.until(() -> base.getString(R.string.txt_man).equals(info(base, R.id.msiv_sex)));

        VipBaseInfoActivity again = Robolectric.buildActivity(VipBaseInfoActivity.class, open).setup().get();
        Idle.until(() -> base.getString(R.string.txt_man).equals(info(again, R.id.msiv_sex)));
    }

    @Test
    public void unbindingTheFaceClosesTheProfile() {
        VipDetailInfoActivity detail = open();
        detail.findViewById(R.id.iv_vtb_imgbtn2).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        shadowOf((ListView) menu.findViewById(R.id.lv_dfm_content)).performItemClick(0);
        Idle.until(detail::isFinishing);
    }
}
