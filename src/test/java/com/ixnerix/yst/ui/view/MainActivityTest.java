/*
 * Exercises the main shell as opened right after login, plus the check-in flow from the scan
 * button. open() builds MainActivity with the from-login extra set. scan() grants camera and
 * storage permissions, taps the scan button, and hands the scanner's result back as if the scanner
 * had answered. locatedAt() passes a location fix straight to the map utility's listener. Tests
 * log in different users, 2 or 3, because what the shell shows after login, such as the promotion
 * or the member form, differs between them.
 */
package com.ixnerix.yst.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.lessons.senior.SeniorDetailActivity;
import com.ixnerix.yst.ui.view.company.CompanyTab;
import com.ixnerix.yst.ui.view.lessons.LessonTestSupport;
import com.ixnerix.yst.ui.view.setting.member.MemberFillInInfoActivity;
import com.ixnerix.yst.utils.FileUtlis;
import com.ixnerix.yst.utils.GaoDeMapUtils;
import com.ixnerix.yst.weight.dialog.PromotionDialogView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yst.ixnerix.library.utils.DataStoreUtil;
import yst.ixnerix.library.utils.MD5;

/** The main shell after login (home promotion, new-member form, back) and the QR check-in from the lessons tab's scan button. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        SeedLogin.start(null, null);
        // The file cache's base directory must exist before the promotion test looks for its
        // cached picture.
        FileUtlis.getInstance().initBaseDir(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /**
     * Each call builds and sets up a new activity; the promotion test calls it twice.
     */
    private MainActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.Companion.getFromLoginKey(), true);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void theHomePromotionShowsOnceItsPictureIsKeptAndOpensItsGoods() {
        Idle.logIn(2);
        MainActivity first = open();
        // The main pager is expected to hold five pages.
        assertEquals(5, ((ViewPager) first.findViewById(R.id.cvp_main)).getAdapter().getCount());
        String picture = DataStoreUtil.getInstance(first).getKeyStringValue("JIEKOU", "") + "luckymoney?modules=adimage:1";
        // The cache key is the MD5 of the value stored under "JIEKOU" with the promotion image
        // path appended. The test waits until that bitmap has been written.
        Idle.until(() -> FileUtlis.getInstance().loadCachedBitmapWithLog(MD5.md5(picture)) != null);

        // With the picture already cached, the second opening is expected to show the promotion
        // dialog.
        MainActivity main = open();
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof PromotionDialogView);
        Dialog promotion = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) ((ViewGroup) promotion.findViewById(android.R.id.content)).getChildAt(0);
        // The content view's first child is the promotion layout, and its first child is the
        // picture.
        Touch.tap(content.getChildAt(0)); // the promotion's picture
        assertEquals("1", Touch.started(SeniorDetailActivity.class).getStringExtra(SeniorDetailActivity.Companion.getDetailKey()));
        // Tapping the picture starts the detail screen for "1" and must also dismiss the dialog.
        assertFalse(promotion.isShowing());

        // A single back press only shows the press-again toast and keeps the activity alive.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aNewMemberFillsInTheFormTheShellOpens() throws Exception {
        // User 3 is the one whose extended info still asks for the form to be filled in.
        Idle.logIn(3);
        open();
        // the form opens once the start data and the member's extended info have been answered
        MemberFillInInfoActivity form = Robolectric.buildActivity(MemberFillInInfoActivity.class,
                LessonTestSupport.awaitStarted(MemberFillInInfoActivity.class)).setup().get();
        // The form is filled only after the name field shows the member's name, so the loaded info
        // cannot overwrite the typed fields.
        Idle.until(() -> "赵试用".equals(((EditText) form.findViewById(R.id.et_member_info_name)).getText().toString()));
        ((EditText) form.findViewById(R.id.et_member_info_company)).setText("新开药房");
        ((EditText) form.findViewById(R.id.et_member_info_job)).setText("店长");
        Touch.tap(form.findViewById(R.id.rb_member_info_female));
        Touch.tap(form.findViewById(R.id.btn_member_info_submit));
        Idle.until(form::isFinishing);

        String kept = CompanyTab.ask("member", "get_extend_info:1").toString();
        // The record must no longer ask for submission and must hold the typed company. It must
        // also hold Sex "2", which follows from tapping the female button.
        assertTrue(kept, kept.contains("\"need_submit\":0") && kept.contains("\"CompanyName\":\"新开药房\"") && kept.contains("\"Sex\":\"2\""));
    }

    /** Scan button → the scanner (the host's part, answering the scanned text) → what the shell opens for it. */
    private static void scan(MainActivity main, String text) {
        // Permissions are granted before the tap so the scan button goes on to start the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Touch.tap(main.findViewById(R.id.tab_sao_ma));
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        // The result intent carries result_type 1 and the scanned text under result_string, in the
        // shape the shell reads.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", text));
    }

    /** The location fix (the host's part). */
    private static void locatedAt(double latitude, double longitude) {
        AMapLocation fix = new AMapLocation("gps");
        // In this location library, error code 0 marks the fix as successful, so the activity
        // takes its coordinates and address.
        fix.setErrorCode(0);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAddress("中山路1号附近");
        GaoDeMapUtils.getInstance().locationListener.onLocationChanged(fix);
    }

    @Test
    public void aCheckInCodeOpensTheTrainingWhichSignsInWithinItsRange() {
        Idle.logIn(2);
        // A native code with path "check" and active_id "7" opens the check-in screen for that
        // training.
        scan(open(), "{\"model\":\"native\",\"path\":\"check\",\"data\":{\"active_id\":\"7\"}}");
        KaoQinDaKaActivity activity = Touch.follow(KaoQinDaKaActivity.class);
        TextView title = activity.findViewById(R.id.tv_title);
        Idle.until(() -> "新版GSP培训".equals(title.getText().toString()));
        assertEquals("李店长", ((TextView) activity.findViewById(R.id.training_teacher)).getText().toString());

        // The first fix lies outside the training's sign-in range, so the tap only gives a toast.
        // The second fix is inside: its address is shown and signing in succeeds.
        locatedAt(31.2304, 121.4737);
        Touch.tap(activity.findViewById(R.id.ll_attendance));
        assertEquals("不在签到范围内", ShadowToast.getTextOfLatestToast());

        locatedAt(30.2745, 120.1555);
        assertEquals("中山路1号附近", ((TextView) activity.findViewById(R.id.current_place)).getText().toString());
        Touch.tap(activity.findViewById(R.id.ll_attendance));
        Idle.until(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful sign-in must fill in the attendance time.
        assertFalse(((TextView) activity.findViewById(R.id.attendance_time)).getText().toString().isEmpty());
    }

    @Test
    public void aLinkCodeIsComingSoonAndForeignTextIsRefused() {
        Idle.logIn(2);
        MainActivity main = open();
        scan(main, "{\"model\":\"link\",\"path\":\"x\"}");
        // A link code gets the coming-soon toast, and text that is not the app's code gets the
        // refusal toast.
        assertEquals("该功能正在努力开发中，敬请期待！", ShadowToast.getTextOfLatestToast());
        scan(main, "just some text");
        assertEquals("非药视通二维码，请换一个重试。", ShadowToast.getTextOfLatestToast());
        // Drains every activity the shell started and fails if any of them was the check-in
        // screen.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent() != null && i.getComponent().getClassName().equals(KaoQinDaKaActivity.class.getName()) ? i : null);
        }
    }
}
