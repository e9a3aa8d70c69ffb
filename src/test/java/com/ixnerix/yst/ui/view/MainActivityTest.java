package com.ixnerix.yst.ui.view;

import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.setting.MemberEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** The main shell after login (job A5) and the check-in scan result it handles (job A6). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start(null, null);
        Idle.logIn(2);
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private MainActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.Companion.getFromLoginKey(), true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void afterLoginItShowsItsFiveTabsAndOneBackPressOnlyWarns() {
        MainActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.cvp_main);
        assertEquals(5, pager.getAdapter().getCount());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** What the scanner hands back: result_type 1 with the scanned text. */
    private static Intent scanned(String text) {
        return new Intent().putExtra("result_type", 1).putExtra("result_string", text);
    }

    private Intent scan(MainActivity activity, String text) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.tab_sao_ma).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(capture, shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, scanned(text));
        ShadowLooper.idleMainLooper();
        Intent attendance = null;
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(KaoQinDaKaActivity.class.getName())) attendance = i;
        }
        return attendance;
    }

    @Test
    public void aNativeCheckInCodeOpensTheAttendanceScreen() {
        MainActivity activity = open();
        Intent next = scan(activity, "{\"model\":\"native\",\"path\":\"checkin\",\"data\":{\"active_id\":\"7\"}}");
        assertEquals("7", next.getStringExtra("saoMa"));
        assertEquals("checkin", next.getStringExtra("path"));
    }

    @Test
    public void aLinkCodeIsComingSoonAndForeignTextIsRefused() {
        MainActivity activity = open();
        assertNull(scan(activity, "{\"model\":\"link\",\"path\":\"x\"}"));
        assertEquals("该功能正在努力开发中，敬请期待！", ShadowToast.getTextOfLatestToast());

        assertNull(scan(activity, "just some text"));
        assertEquals("非药视通二维码，请换一个重试。", ShadowToast.getTextOfLatestToast());
    }
}
