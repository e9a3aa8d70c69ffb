/*
 * Runs the add-friend flow end to end under Robolectric: seeded app and IM logins, the add-friend
 * screen, a search by mobile number, the check-message screen and the send. It then reads the IM
 * friendship manager to show the request went out with the edited wording. Each screen is reached
 * with Touch.follow, which takes the activity the previous tap started, and Idle.until waits for
 * asynchronous results before the next step.
 */
package com.ixnerix.yst.ui.view.message.conversation.friend;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.message.ChatTestSupport;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGetFriendFutureListSucc;
import com.tencent.TIMValueCallBack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Adding a friend: the add-friend screen that an item with code 26 opens → by mobile → the check message. */
@RunWith(RobolectricTestRunner.class)
public class SendFriendCheckMegActivityTest {

    @After
    public void tearDown() {
        // Stops the seeded login after each test so it doesn't carry into the next one.
        SeedLogin.stop();
    }

    @Test
    public void aColleagueFoundByMobileGetsTheFriendRequest() throws Exception {
        // Logs in as the seeded store user and then into IM as im1, so the friendship query at the
        // end runs as that IM user.
        SeedLogin.start("13800000001", "123456");
        ChatTestSupport.imLogin("im1");
        // As ActivityUtil.openByCode(26) opens it: no extras.
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        Touch.tap(add.findViewById(R.id.miv_addfriend_number));
        AddFriendByMoblieActivity search = Touch.follow(AddFriendByMoblieActivity.class);
        EditText mobile = search.findViewById(R.id.et_bsearch_input);
        mobile.setText("13800000004");
        // Firing IME_ACTION_SEARCH on the field starts the search the way the keyboard's search
        // key would, with no separate button.
        mobile.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView name = search.findViewById(R.id.tv_asf_name);
        // The result arrives asynchronously, so the test waits until the row is shown and carries
        // the expected contact's name before it taps add.
        Idle.until(() -> name.isShown() && "陈药师".contentEquals(name.getText()));

        Touch.tap(search.findViewById(R.id.iv_asf_add));
        SendFriendCheckMegActivity check = Touch.follow(SendFriendCheckMegActivity.class);
        EditText wording = check.findViewById(R.id.et_addfriend_txt);
        // The wording starts out prefilled for the current user. Replacing it lets the final
        // assertion show that the edited text, not the default, reached IM.
        assertEquals("我是李店长希望加你为好友", wording.getText().toString());
        wording.setText("我是一号门店的李店长");
        Touch.tap(Touch.text(check.getWindow().getDecorView(), "发送"));

        // The check screen finishing is the signal that the send went through.
        Idle.until(check::isFinishing);
        assertEquals("发送成功，等待好友审核通过", ShadowToast.getTextOfLatestToast());
        // Expects the search result row to now carry the 已发送 label.
        Touch.text(search.getWindow().getDecorView(), "已发送");
        List<TIMFriendFutureItem> sent = new ArrayList<>();
        // The asserts right after this call rely on the callback having filled sent before the
        // call returns; onError fails the test with the IM's description.
        TIMFriendshipManager.getInstance().getFutureFriends(0, 2, null, null, new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
            @Override public void onSuccess(TIMGetFriendFutureListSucc list) { sent.addAll(list.getItems()); }
        });
        // The first pending request goes to im4, the IM id behind the searched mobile number.
        assertEquals("im4", sent.get(0).getIdentifier());
        assertEquals("我是一号门店的李店长", sent.get(0).getAddWording());
    }
}
