/*
 * Drives the developer config screen through two entry points: a long press on the login screen's
 * avatar and a long press on the Me tab's more-settings row. Each check reads stored values back
 * through kept, which asks DataStoreUtil for a key and falls back to an empty string. Saving an
 * address finishes the screen. A refused address leaves the screen open and the stored value
 * unchanged. The log check relies on the login made by SeedLogin being the oldest entry in the
 * request log.
 */
package com.ixnerix.yst.ui.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.setting.SavedLogInfoEntity;
import com.ixnerix.yst.ui.view.setting.login.LoginActivityKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import yst.ixnerix.library.utils.DataStoreUtil;

/**
 * The developer switches (debug build): a long press on the login avatar or on 更多设置; the API and H5
 * addresses are saved (the H5 one until the default is chosen again), a malformed one is not; the request log lists the requests made.
 */
@RunWith(RobolectricTestRunner.class)
public class TestChangeConfigActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** Login (as the start opens it) → a long press on the avatar. */
    private static TestChangeConfigActivity open() throws Exception {
        SeedLogin.start(null, null);
        LoginActivityKt login = Robolectric.buildActivity(LoginActivityKt.class, new android.content.Intent(RuntimeEnvironment.getApplication(), LoginActivityKt.class)
                .putExtra("formActivity", "formLaunzchActivity")).setup().get();
        Touch.longPress(login.findViewById(R.id.riv_login_user_avatar));
        return Touch.follow(TestChangeConfigActivity.class);
    }

    private static String kept(String key) {
        // An absent key and a key stored as empty both read as the empty string, so the later
        // empty check cannot tell a removed H5 address from a blanked one.
        return DataStoreUtil.getInstance(RuntimeEnvironment.getApplication()).getKeyStringValue(key, "");
    }

    @Test
    public void theTypedApiAndH5AddressesAreSaved() throws Exception {
        TestChangeConfigActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_config_url)).setText("https://api.test.example/v1/");
        Touch.tap(activity.findViewById(R.id.btn_config_config));
        assertEquals("https://api.test.example/v1/", kept("JIEKOU"));
        assertTrue(activity.isFinishing());

        activity = open();
        Touch.tap(activity.findViewById(R.id.btn_config_change));
        EditText h5 = activity.findViewById(R.id.et_config_url1);
        // Switching to the H5 form with btn_config_change prefills its field with the scheme only,
        // and the setText below replaces that text.
        assertEquals("http://", h5.getText().toString());
        h5.setText("https://h5.test.example/");
        Touch.tap(activity.findViewById(R.id.btn_config_config1));
        assertEquals("https://h5.test.example/", kept("HUNHE"));

        activity = open(); // back to the address the API gives
        // The default H5 address is reached by cancelling the H5 form first and then choosing
        // btn_config_normal; after that the H5 key reads empty and the screen finishes.
        Touch.tap(activity.findViewById(R.id.btn_config_cancle1));
        Touch.tap(activity.findViewById(R.id.btn_config_normal));
        assertEquals("", kept("HUNHE"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMalformedAddressIsNotSaved() throws Exception {
        TestChangeConfigActivity activity = open();
        // The current API address is read before the edit, so it can be compared after the refused
        // save whatever value it started with.
        String before = kept("JIEKOU");
        assertTrue(Touch.shows(activity.getWindow().getDecorView(), "当前接口地址是  " + before));
        ((EditText) activity.findViewById(R.id.et_config_url)).setText("not an address");
        Touch.tap(activity.findViewById(R.id.btn_config_config));
        assertEquals(before, kept("JIEKOU"));
        // A refused address keeps the screen open, unlike the saved one in the previous test.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theRequestLogFromMoreSettingsListsTheRequestsMade() throws Exception {
        SeedLogin.start("13800000001", "123456");
        Touch.longPress(MeTab.open().findViewById(R.id.msiv_tsf_more_setting));
        TestChangeConfigActivity activity = Touch.follow(TestChangeConfigActivity.class);
        Touch.tap(activity.findViewById(R.id.btn_config_log));
        // The storage state is set after the tap but before following to the log screen, so it
        // already holds when that screen is reached.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host's storage
        TestLogActivity log = Touch.follow(TestLogActivity.class);
        ListView list = log.findViewById(R.id.lv_log_list);
        Idle.until(() -> list.getChildCount() > 0);
        // The adapter's last item is taken as the oldest, which means newer requests come first in
        // the list.
        Object first = list.getAdapter().getItem(list.getAdapter().getCount() - 1); // the oldest: the login
        assertTrue(first.toString(), ((SavedLogInfoEntity) first).getTitle().contains("login:1"));
        // The first visible row is the newest request; tapping it opens a dialog whose log text is
        // then checked.
        Touch.tap(list.getChildAt(0));
        Idle.until(() -> ShadowDialog.getLatestDialog() != null);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_log_log);
        assertTrue(content.getText().toString(), content.getText().toString().startsWith("返回的数据"));
    }
}
