package com.ixnerix.yst.weight.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Idle;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.ixnerix.yst.R;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;
import com.ixnerix.yst.ui.view.message.conversation.tranpond.TranpondToFriendActivity;
import com.ixnerix.yst.weight.MultiStateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/** Sharing (job B9): the share menu of a course, its copy-link and send-to-friends entries, the QR variant. */
@RunWith(RobolectricTestRunner.class)
public class ShareContentViewTest {
    private ActivityController<DetailTwoLessonActivity> controller;
    private DetailTwoLessonActivity activity;

    @Before
    public void setUp() throws Exception {
        SeedLogin.start(null, null);
        Idle.logIn(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailTwoLessonActivity.class)
                .putExtra(DetailTwoLessonActivity.Companion.getCourseKey(), "4");
        controller = Robolectric.buildActivity(DetailTwoLessonActivity.class, intent).setup();
        activity = controller.get();
        final MultiStateView state = activity.findViewById(R.id.msv_video_state_view);
        Idle.until(() -> state.getViewState() == MultiStateView.VIEW_STATE_CONTENT);
    }

    @After
    public void tearDown() {
        controller.destroy();
        SeedLogin.stop();
    }

    private static GridView menu(Dialog dialog) {
        return dialog.findViewById(R.id.gv_ds_container);
    }

    /** Taps the entry at the position, as its cell's icon receives the tap. */
    private static void tap(GridView grid, int position) {
        ListAdapter adapter = grid.getAdapter();
        View cell = adapter.getView(position, null, grid);
        cell.findViewById(R.id.adp_shareitemiv).performClick();
    }

    @Test
    public void copyLinkPutsTheCourseLinkOnTheClipboard() {
        activity.findViewById(R.id.iv_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = menu(dialog);
        tap(grid, grid.getAdapter().getCount() - 1);

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://api.lessons.example/share/video?courseid=4&userid=1", clipboard.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theAppEntrySendsToFriends() {
        activity.findViewById(R.id.iv_share).performClick();
        tap(menu(ShadowDialog.getLatestDialog()), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TranpondToFriendActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isTranpondNews", false));
    }

    @Test
    public void theQrCodeMenuOffersOnlyThePlatforms() {
        new ShareContentView(activity, true).showShareMenuDialog("t", "http://example.invalid/x", "", "c", true, 0);
        assertEquals(4, menu(ShadowDialog.getLatestDialog()).getAdapter().getCount());
    }
}
