/*
 * Checks StartActivity's start path, which is decided by the USER_FIRST preference and the saved
 * user. start() builds the activity and then runs the main looper, so posted work such as showing
 * the dialog or starting the next screen has happened before the assertions. No backend is
 * started. Each test relies on a fresh app state in which USER_FIRST and the member are absent
 * unless the test writes them.
 */
package com.ixnerix.yst.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.ixnerix.yst.R;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.ui.view.setting.login.LoginActivityKt;
import com.ixnerix.yst.utils.PrefUtils;
import com.ixnerix.yst.utils.UserMannager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start path: privacy consent on first start, then Login or the main shell. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private StartActivity start() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Without this idle, work posted during setup would not have run, and the dialog or
        // started activity would not be visible yet.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void firstStartAsksForConsentAndAgreeingOpensLogin() {
        StartActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Until consent is given, nothing else is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Touch.tap(dialog.findViewById(R.id.privacy_agree));
        // Agreeing stores false. The read defaults to true, so an absent flag still counts as a
        // first start.
        assertFalse(PrefUtils.getBoolean("USER_FIRST", true, activity));
        // Login is started with the formActivity extra naming where it came from.
        assertEquals("formLaunzchActivity", Touch.started(LoginActivityKt.class).getStringExtra("formActivity"));
    }

    @Test
    public void refusingOpensNothingAndTheDialogComesBack() {
        StartActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Touch.tap(dialog.findViewById(R.id.privacy_cancel));
        // Cancelling hides the dialog but leaves the flag at true, so the next start shows the
        // dialog again.
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(PrefUtils.getBoolean("USER_FIRST", true, activity));
    }

    @Test
    public void laterStartSkipsTheDialogAndASavedMemberReachesMain() {
        // Writing false before the first start skips the consent dialog.
        PrefUtils.putBoolean("USER_FIRST", false, RuntimeEnvironment.getApplication());
        StartActivity first = start();
        assertNull(ShadowDialog.getLatestDialog());
        // With no saved member, the start goes to login.
        assertEquals(LoginActivityKt.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        MemberEntity member = new MemberEntity();
        member.setMobile("13800000001");
        member.setUsertoken("seedtoken1");
        member.setUserid(1);
        // Once a member with a token and user id is saved, the second start goes to the main shell
        // instead.
        UserMannager.getInstance().saveUser(member);
        StartActivity second = start();
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
