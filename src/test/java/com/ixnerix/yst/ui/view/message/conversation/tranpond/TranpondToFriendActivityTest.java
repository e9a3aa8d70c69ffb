package com.ixnerix.yst.ui.view.message.conversation.tranpond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.message.SelectedMsgReceiverEntity;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.vallevan.message.bus.kind.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** Forwarding a message to chosen receivers (job G6) over the in-process IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TranpondToFriendActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.pointApiAt(RuntimeEnvironment.getApplication(), BackendServer.start());
        AppTestSupport.initImages(RuntimeEnvironment.getApplication());
        Idle.logIn(1);
        TIMManager.getInstance().login("im1", "", new TIMCallBack() {
            @Override public void onError(int code, String desc) { }
            @Override public void onSuccess() { }
        });
    }

    @After
    public void tearDown() {
        TranpondToFriendActivity.tranpondMessage = null;
        BackendServer.stop();
    }

    private static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aForwardedMessageReachesTheChosenChat() {
        TranpondToFriendActivity.tranpondMessage = new TextMessage("转发内容");
        TranpondToFriendActivity activity = Robolectric.buildActivity(TranpondToFriendActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.tv_title_confirm).performClick();
        assertEquals("请选择消息接收者", ShadowToast.getTextOfLatestToast());

        activity.addReceiver(new SelectedMsgReceiverEntity("im3", "im3", TIMConversationType.C2C));
        activity.findViewById(R.id.tv_title_confirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        button(dialog.getWindow().getDecorView(), "发送").performClick();
        ShadowLooper.idleMainLooper();

        List<TIMMessage> got = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "im3").getLastMsgs(1);
        assertEquals("转发内容", ((TIMTextElem) got.get(0).getElement(0)).getText());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
