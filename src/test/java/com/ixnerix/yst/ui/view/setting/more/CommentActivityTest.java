/*
 * Checks two screens reached from the Me tab with a logged-in member. Feedback is sent as a bug
 * report and then read back from the server through CompanyTab.ask, which must show its content,
 * category and app version. Contact us must show the service email, and after the positive button
 * of its confirmation dialog it must start a dial intent for the service phone.
 */
package com.ixnerix.yst.ui.view.setting.more;

import com.ixnerix.yst.ui.view.company.CompanyTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.setting.MeTab;
import com.ixnerix.yst.weight.item.MineSettingItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback and contact us (我的 → 意见反馈 / 联系我们): the feedback reaches the stand-in with the app's version; the contact's phone is dialled. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000002", "654321");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void sentFeedbackIsKeptWithTheAppVersionAndThanked() throws Exception {
        CommentActivity activity = MeTab.row(R.id.msiv_mores_feed_back, CommentActivity.class);
        // The bug option is what makes the stored category read "程序错误".
        Touch.tap(activity.findViewById(R.id.rb_comment_bug));
        ((EditText) activity.findViewById(R.id.et_comment_content)).setText("视频加载有点慢");
        ((EditText) activity.findViewById(R.id.et_comment_contact)).setText("13800000002");
        Touch.tap(activity.findViewById(R.id.btn_comment_submit));

        // Submitting is asynchronous; the screen finishing marks that it was accepted.
        Idle.until(activity::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Reads the stored feedback list back as JSON text.
        String kept = CompanyTab.ask("feedback", "list:1").toString();
        // On failure the whole list is printed as the message. The version must equal the one the
        // About screen shows, without its "V" prefix.
        assertTrue(kept, kept.contains("\"content\":\"视频加载有点慢\"") && kept.contains("\"category\":\"程序错误\"")
                && kept.contains("\"app_version\":\"2.3.1\""));
    }

    @Test
    public void contactUsShowsTheServiceAndDialsItsPhone() {
        ContactUsActivity activity = MeTab.row(R.id.msiv_mores_phone, ContactUsActivity.class);
        assertEquals("service@example.com", ((MineSettingItemView) activity.findViewById(R.id.msiv_company_email)).getInfo());
        Touch.tap(activity.findViewById(R.id.msiv_company_phone));
        // Tapping the phone row first asks for confirmation; only the positive button leads to the
        // dial intent.
        Touch.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
