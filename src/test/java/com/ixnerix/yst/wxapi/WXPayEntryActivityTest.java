/*
 * Checks how WXPayEntryActivity turns a WeChat pay answer into a broadcast. broadcastsAfter builds
 * the activity, hands it a PayResp with the given errCode, checks that it finishes, and returns
 * every broadcast the application has sent.
 */
package com.ixnerix.yst.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The WeChat Pay answer: only a successful pay answer becomes "wechatPaySuccess". */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * The application's broadcast record builds up over a test, so in the cancel test the second
     * call also covers the first.
     */
    private List<Intent> broadcastsAfter(int errCode) {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        activity.onResp(resp);
        // Each answer, success or not, must finish the activity.
        assertTrue(activity.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void successfulPayAnswerBroadcastsWechatPaySuccess() {
        List<Intent> sent = broadcastsAfter(BaseResp.ErrCode.ERR_OK);
        // Exactly one broadcast; a repeated send fails here.
        assertEquals(1, sent.size());
        assertEquals("wechatPaySuccess", sent.get(0).getAction());
    }

    @Test
    public void cancelledOrFailedPayAnswerBroadcastsNothing() {
        assertTrue(broadcastsAfter(BaseResp.ErrCode.ERR_USER_CANCEL).isEmpty());
        assertTrue(broadcastsAfter(BaseResp.ErrCode.ERR_COMM).isEmpty());
    }
}
