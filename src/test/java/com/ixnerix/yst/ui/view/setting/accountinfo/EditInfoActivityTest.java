package com.ixnerix.yst.ui.view.setting.accountinfo;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.utils.DataDisplayUtils;
import com.ixnerix.yst.utils.UserMannager;
import com.ixnerix.yst.weight.item.MineSettingItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

/** Editing my profile (job A7): the stored birthday is shown, and a picked one is saved (in epoch seconds) and shown. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void pickedBirthdayIsSavedAndShown() throws Exception {
        SeedLogin.start("13800000001", "123456");
        EditInfoActivity activity = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        MineSettingItemView birthday = activity.findViewById(R.id.msiv_einfo_birthday);
        assertEquals(DataDisplayUtils.formatDate(631123200000L), birthday.getInfo());
        assertEquals("李店长", ((MineSettingItemView) activity.findViewById(R.id.msiv_einfo_name)).getInfo());

        birthday.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1991, 5, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String expected = DataDisplayUtils.formatDate(new Date(91, 5, 15).getTime());
        Idle.until(() -> expected.equals(birthday.getInfo()));
        assertEquals(String.valueOf(new Date(91, 5, 15).getTime() / 1000), UserMannager.getInstance().loadMember().getBirthday());
    }
}
