/*
 * Checks the share menu of a course detail screen: copying the course link, sending the course to
 * friends in the app, and the menu's QR variant. setUp opens course "4" with user 1 logged in and
 * waits for the content, so every test starts on a loaded screen.
 */
package com.ixnerix.yst.weight.dialog;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;
import com.ixnerix.yst.ui.view.message.conversation.tranpond.TranpondToFriendActivity;
import com.ixnerix.yst.weight.MultiStateView;
import com.vallevan.message.bus.kind.CustomMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/** Sharing: a course's share menu copies its link and sends it to app friends; the QR variant. */
@RunWith(RobolectricTestRunner.class)
public class ShareContentViewTest {
    /**
     * Kept as a field so tearDown can destroy the activity built in setUp.
     */
    private ActivityController<DetailTwoLessonActivity> controller;
    private DetailTwoLessonActivity activity;

    @Before
    public void setUp() throws Exception {
        // No account is passed here; the login comes from Idle.logIn(1), and that 1 reappears as
        // userid in the copied link.
        SeedLogin.start(null, null);
        Idle.logIn(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailTwoLessonActivity.class)
                .putExtra(DetailTwoLessonActivity.Companion.getCourseKey(), "4");
        controller = Robolectric.buildActivity(DetailTwoLessonActivity.class, intent).setup();
        activity = controller.get();
        final MultiStateView state = activity.findViewById(R.id.msv_video_state_view);
        // The share button needs the loaded content, so setUp waits for the content state.
        Idle.until(() -> state.getViewState() == MultiStateView.VIEW_STATE_CONTENT);
    }

    @After
    public void tearDown() {
        // Teardown runs in the reverse order of setUp: the activity ends first, then
        // SeedLogin.stop.
        controller.destroy();
        SeedLogin.stop();
    }

    /** Opens the share menu and taps the icon of the entry with that name. */
    private Dialog share(String entry) {
        Touch.tap(activity.findViewById(R.id.iv_share));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The menu is the latest dialog; the tap goes to the icon inside the row found by its
        // name, so the name must match a row's text.
        Touch.tap(row(dialog.getWindow().getDecorView(), entry).findViewById(R.id.adp_shareitemiv));
        return dialog;
    }

    @Test
    public void theMenuCopiesTheCourseLinkAndSendsItToFriends() {
        Dialog menu = share(activity.getString(R.string.copy_link));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link combines course 4 from the intent with user 1 from Idle.logIn.
        assertEquals("http://api.lessons.example/share/video?courseid=4&userid=1", clipboard.getText().toString());
        assertFalse(menu.isShowing());

        // The app-name entry forwards the course to friends; the message waits in the static
        // tranpondMessage, with the course name as its title.
        share(activity.getString(R.string.app_name));
        Intent friends = Touch.started(TranpondToFriendActivity.class);
        assertTrue(friends.getBooleanExtra("isTranpondNews", false));
        assertEquals("门店服务礼仪", ((CustomMessage) TranpondToFriendActivity.tranpondMessage).getCustomMessageInfo().Title);
    }

    @Test
    public void theQrCodeMenuOffersOnlyThePlatforms() {
        // The menu is built directly instead of through the share button, with minimal arguments.
        new ShareContentView(activity, true).showShareMenuDialog("t", "http://example.invalid/x", "", "c", true, 0);
        // The QR variant's grid holds 4 entries, the platforms only.
        assertEquals(4, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_ds_container)).getAdapter().getCount());
    }
}
