/*
 * One test edits each profile field in turn on the screen opened from the Me tab's avatar, then
 * reads the saved member from UserMannager. The name goes through a separate edit screen, and
 * answer hands that screen's result back. Sex and birthday are set through dialogs on the same
 * screen. The avatar step grants camera and storage permissions and picks the album entry. It then
 * answers the two result requests that follow, both with one locally written picture.
 */
package com.ixnerix.yst.ui.view.setting.accountinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.setting.MeTab;
import com.ixnerix.yst.utils.DataDisplayUtils;
import com.ixnerix.yst.utils.UserMannager;
import com.ixnerix.yst.weight.item.MineSettingItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/** Editing my profile from the Me tab's avatar: name, sex, birthday and avatar are saved by the stand-in and shown. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** What the system hands back to the screen that started another for a result. */
    private static void answer(Activity screen, int resultCode, Intent data) {
        // answer waits until the screen has asked for a result, then takes that request off the
        // queue, so the next call to answer sees the request after it.
        Idle.until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(started.intent, resultCode, data);
    }

    @Test
    public void nameSexBirthdayAndAvatarAreSavedAndShown() throws Exception {
        SeedLogin.start("13800000001", "123456");
        EditInfoActivity activity = MeTab.row(R.id.riv_tsf_user_avatar, EditInfoActivity.class);
        MineSettingItemView name = activity.findViewById(R.id.msiv_einfo_name);
        assertEquals("李店长", name.getInfo());

        Touch.tap(name);
        EditNameActivity editName = Touch.follow(EditNameActivity.class);
        ((EditText) editName.findViewById(R.id.et_name_name)).setText("李新店长");
        Touch.tap(editName.findViewById(R.id.tv_vtb_textbtn));
        Idle.until(editName::isFinishing);
        // The edit screen's result is not passed back automatically, so its code and data are
        // handed to the profile screen by hand.
        answer(activity, shadowOf(editName).getResultCode(), shadowOf(editName).getResultIntent());
        assertEquals("李新店长", name.getInfo());

        Touch.tap(activity.findViewById(R.id.msiv_einfo_sex));
        Touch.tap(Touch.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女"));
        MineSettingItemView sex = activity.findViewById(R.id.msiv_einfo_sex);
        Idle.until(() -> "女".equals(sex.getInfo()));

        Touch.tap(activity.findViewById(R.id.msiv_einfo_birthday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 5 is June.
        picker.updateDate(1991, 5, 15);
        Touch.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The Date constructor counts years from 1900 and months from 0, so Date(91, 5, 15) is
        // local midnight on 15 June 1991, the same day the picker was set to.
        String birthday = DataDisplayUtils.formatDate(new Date(91, 5, 15).getTime());
        Idle.until(() -> birthday.equals(((MineSettingItemView) activity.findViewById(R.id.msiv_einfo_birthday)).getInfo()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Touch.tap(activity.findViewById(R.id.riv_einfo_user_avatar));
        Dialog menu = ShadowDialog.getLatestDialog();
        Touch.tap(Touch.text(menu.getWindow().getDecorView(), "相册"));
        // the album and the crop screen are the host's: a picked picture, then its cropped file
        File picture = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8 by 8 PNG is enough to give the pick and the crop a real file to read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer(activity, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The second answer covers the crop request, which answer can only find after the album
        // result has been delivered.
        answer(activity, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Idle.until(() -> !UserMannager.getInstance().loadMember().getAvatar().isEmpty());

        assertEquals("李新店长", UserMannager.getInstance().loadMember().getName());
        // Choosing 女 is stored as sex 0.
        assertEquals(0, UserMannager.getInstance().loadMember().getSex());
        // The birthday is kept in seconds since the epoch, that is, the millisecond time divided
        // by 1000.
        assertEquals(String.valueOf(new Date(91, 5, 15).getTime() / 1000), UserMannager.getInstance().loadMember().getBirthday());
        assertTrue(UserMannager.getInstance().loadMember().getAvatar().contains("/files/"));
    }
}
