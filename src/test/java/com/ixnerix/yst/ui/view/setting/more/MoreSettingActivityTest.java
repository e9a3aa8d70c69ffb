package com.ixnerix.yst.ui.view.setting.more;

import com.ixnerix.yst.Idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.ui.view.setting.login.LoginActivityKt;
import com.ixnerix.yst.utils.UserMannager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** More settings (job A10): logging out, and the push switch. */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.initImages(RuntimeEnvironment.getApplication());
        Idle.logIn(2);
    }

    @org.junit.After
    public void tearDown() {
        UserMannager.getInstance().logout();
    }

    private MoreSettingActivity open() {
        return Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
    }

    @Test
    public void confirmedLogoutClearsTheUserAndReturnsToLogin() {
        MoreSettingActivity activity = open();
        com.ixnerix.yst.Touch.tap(activity.findViewById(R.id.tv_loginout));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivityKt.class.getName(), next.getComponent().getClassName());
        assertEquals("formSettingActivity", next.getStringExtra("formActivity"));
        assertFalse(UserMannager.getInstance().isLoggedIn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePushSwitchTogglesTheStoredPreference() {
        MoreSettingActivity activity = open();
        assertFalse(UserMannager.getInstance().isPushEnabled(activity));
        com.ixnerix.yst.Touch.tap(activity.findViewById(R.id.msiv_mores_push));
        assertTrue(UserMannager.getInstance().isPushEnabled(activity));
        com.ixnerix.yst.Touch.tap(activity.findViewById(R.id.msiv_mores_push));
        assertFalse(UserMannager.getInstance().isPushEnabled(activity));
    }
}
