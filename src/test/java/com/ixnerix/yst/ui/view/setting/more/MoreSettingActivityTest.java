/*
 * Exercises MoreSettingActivity, opened from the Me tab, with a member logged in by setUp. One
 * test covers the push switch, clearing an image cache that the test fills, and the update check
 * up to the install intent for the downloaded package. It also checks the version on the About
 * screen. The other tests bind WeChat through a simulated WeChat answer, log out, delete the
 * account, and leave the company from company settings. Results are checked both on screen and on
 * the server through SeedLogin.login. choose() acts on the latest AlertDialog, so it must follow
 * the tap that opens that dialog.
 */
package com.ixnerix.yst.ui.view.setting.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.ui.view.setting.MeTab;
import com.ixnerix.yst.ui.view.setting.login.LoginActivityKt;
import com.ixnerix.yst.utils.FileUtlis;
import com.ixnerix.yst.utils.UserMannager;
import com.ixnerix.yst.wxapi.WXEntryActivity;
import com.ixnerix.yst.weight.item.MineSettingItemView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** More settings (我的 → 更多设置): push, cache, version and its update package, about, WeChat binding, logout, delete account, company settings and leaving the company. */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000002", "654321");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    private MoreSettingActivity open() {
        return MeTab.row(R.id.msiv_tsf_more_setting, MoreSettingActivity.class);
    }

    /** Taps a choice of the latest alert dialog. */
    private static void choose(int button) {
        Touch.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    @Test
    public void pushCacheVersionAndAbout() throws Exception {
        // The base directory must be set before getImageCacheDir is used.
        FileUtlis.getInstance().initBaseDir(RuntimeEnvironment.getApplication());
        // Writes 3000 zero bytes so the cache is not empty; try-with-resources closes the file
        // before the screen measures it.
        try (FileOutputStream out = new FileOutputStream(new File(FileUtlis.getInstance().getImageCacheDir(), "cached.png"))) {
            out.write(new byte[3000]);
        }
        MoreSettingActivity activity = open();
        // Push starts off for this member, and one tap on the row turns it on.
        assertFalse(UserMannager.getInstance().isPushEnabled(activity));
        Touch.tap(activity.findViewById(R.id.msiv_mores_push));
        assertTrue(UserMannager.getInstance().isPushEnabled(activity));

        MineSettingItemView cache = activity.findViewById(R.id.msiv_mores_clean_cache);
        // Any non-zero size in kilobytes matches, such as "2.9k"; "0.0k" would not, because the
        // first digit must be 1 to 9.
        assertTrue(cache.getInfo().matches("[1-9][0-9.]*k"));
        Touch.tap(cache);
        choose(DialogInterface.BUTTON_POSITIVE);
        // After the clearing is confirmed, the row must read exactly "0.0k".
        assertEquals("0.0k", cache.getInfo());

        assertTrue(activity.findViewById(R.id.tv_setting_little).isShown());
        // The download needs read access to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // as on a device, the public folders lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Touch.tap(activity.findViewById(R.id.msiv_mores_check_version));
        Dialog update = ShadowDialog.getLatestDialog();
        // The dialog shows the version offered by the server, which is newer than the "V2.3.1"
        // that About shows below.
        assertEquals("2.4.0", ((TextView) update.findViewById(R.id.tx_version)).getText().toString());
        Touch.tap(update.findViewById(R.id.confirm));
        assertFalse(update.isShowing());
        // The download runs asynchronously, and the install intent is queued when it ends.
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the installer, another app, is handed the downloaded package by content, with leave to read it
        assertEquals("content://com.ixnerix.yst.fileprovider/yst/yst.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(Environment.getExternalStoragePublicDirectory("yst"), "yst.apk");
        // Zip files, APKs among them, start with the bytes "PK", so the saved file must be a real
        // package, not an error page.
        assertTrue(new String(Files.readAllBytes(apk.toPath())).startsWith("PK"));

        Touch.tap(activity.findViewById(R.id.msiv_mores_about_us));
        AboutUsActivity about = Touch.follow(AboutUsActivity.class);
        assertEquals("V2.3.1", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
    }

    @Test
    public void bindingWechatBindsTheAccountWechatAnswersWith() {
        MoreSettingActivity activity = open();
        MineSettingItemView wechat = activity.findViewById(R.id.msiv_bind_wx);
        // The member starts without a WeChat binding.
        assertEquals("未绑定", wechat.getInfo());
        Touch.tap(wechat);
        // WeChat's answer (the host's part): the sign-in code comes back through WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wxcode8";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        // Binding waits on the server, and the row's label changes once the server has accepted
        // it.
        Idle.until(() -> "已绑定".equals(wechat.getInfo()));
        // Logs in again to read the server's record, where wx_bind 1 means bound.
        assertEquals(1, ((MemberEntity) SeedLogin.login("13800000002", "654321")).getWx_bind());
    }

    @Test
    public void confirmedLogoutClearsTheUserAndReturnsToLogin() {
        MoreSettingActivity activity = open();
        Touch.tap(activity.findViewById(R.id.tv_loginout));
        choose(DialogInterface.BUTTON_POSITIVE);
        Intent next = Touch.started(LoginActivityKt.class);
        // Logout passes its own "formActivity" value, distinct from the launch flow's and from the
        // one used when leaving the company.
        assertEquals("formSettingActivity", next.getStringExtra("formActivity"));
        assertFalse(UserMannager.getInstance().isLoggedIn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeletedAccountIsGoneFromTheServer() {
        MoreSettingActivity activity = open();
        Touch.tap(activity.findViewById(R.id.tv_destroy));
        choose(DialogInterface.BUTTON_POSITIVE);
        Idle.until(activity::isFinishing);
        Touch.started(LoginActivityKt.class);
        assertFalse(UserMannager.getInstance().isLoggedIn());
        // Logging in to the deleted account now returns the code 1001 instead of a member.
        assertEquals(1001, SeedLogin.login("13800000002", "654321"));
    }

    @Test
    public void leavingTheCompanyLogsOutAndTheMemberHasNoCompany() {
        MoreSettingActivity activity = open();
        Touch.tap(activity.findViewById(R.id.msiv_mores_commpany_setting));
        CompanySettingActivity company = Touch.follow(CompanySettingActivity.class);
        assertEquals("示例连锁药房", ((MineSettingItemView) company.findViewById(R.id.msiv_company_name)).getInfo());
        Touch.tap(company.findViewById(R.id.tv_loginout_company));
        // Leaving the company takes the negative button of this dialog, unlike logout and
        // deletion, which take the positive one.
        choose(DialogInterface.BUTTON_NEGATIVE);
        // The logout follows the server's answer, so it is polled for.
        Idle.until(() -> !UserMannager.getInstance().isLoggedIn());
        assertEquals("formOtherActivity", Touch.started(LoginActivityKt.class).getStringExtra("formActivity"));
        // The server's member record no longer holds any company info.
        assertNull(((MemberEntity) SeedLogin.login("13800000002", "654321")).getCompanyinfo());
    }
}
