package com.ixnerix.yst.ui.view.message.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.viewpager.widget.ViewPager;

import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.ui.view.message.conversation.tranpond.TranpondToFriendActivity;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.vallevan.message.bus.kind.ImageMessage;
import com.vallevan.message.bus.kind.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Viewing the pictures of a chat (with job G2) and forwarding one (job G6). */
@RunWith(RobolectricTestRunner.class)
public class ConversationImageActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.initImages(RuntimeEnvironment.getApplication());
        TIMManager.getInstance().login("im1", "", new TIMCallBack() {
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
            @Override public void onSuccess() { }
        });
    }

    @After
    public void tearDown() {
        TranpondToFriendActivity.tranpondMessage = null;
    }

    private static TIMMessage send(TIMConversation conversation, TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
            @Override public void onSuccess(TIMMessage msg) { }
        });
        return message;
    }

    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void theTappedPictureShowsAmongTheChatsPicturesAndCanBeForwarded() throws Exception {
        TIMConversation chat = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "im6");
        send(chat, new ImageMessage(picture("a.png")).getMessage());
        TIMMessage tapped = send(chat, new ImageMessage(picture("b.png")).getMessage());
        send(chat, new TextMessage("看这两张").getMessage());

        // As ConversationPresenter.openConversationImage opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationImageActivity.class)
                .putExtra("identify", "im6").putExtra("type", TIMConversationType.C2C)
                .putExtra("msgID", tapped.getMsgId()).putExtra("nums", 3);
        ConversationImageActivity activity = Robolectric.buildActivity(ConversationImageActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.phonevp_picture);
        Idle.until(() -> pager.getAdapter().getCount() == 2);
        assertEquals(1, pager.getCurrentItem());

        activity.findViewById(R.id.btn_transmit).performClick();
        Intent forward = shadowOf(activity).getNextStartedActivity();
        assertEquals(TranpondToFriendActivity.class.getName(), forward.getComponent().getClassName());
        assertSame(tapped, TranpondToFriendActivity.tranpondMessage.getMessage());
    }
}
