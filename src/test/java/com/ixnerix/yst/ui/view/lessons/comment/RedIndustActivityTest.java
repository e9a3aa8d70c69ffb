package com.ixnerix.yst.ui.view.lessons.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.ui.view.lessons.exam.RedPacketActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Industry red-packet ads (job C2): the ad counts down, then its red packet opens; a used-up packet only says so. */
@RunWith(RobolectricTestRunner.class)
public class RedIndustActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** As ActivityUtil.openByCode 10 opens it. */
    private static RedIndustActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedIndustActivity.class)
                .putExtra(RedIndustActivity.Companion.getRedPacketIdKey(), id);
        return Robolectric.buildActivity(RedIndustActivity.class, intent).setup().get();
    }

    @Test
    public void theAdCountsDownThenOpensItsRedPacket() throws Exception {
        SeedLogin.start("13800000002", "654321");
        RedIndustActivity ad = open(1);
        View countDown = ad.findViewById(R.id.second_count_down);
        Idle.until(() -> countDown.getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(ad).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent packet = shadowOf(ad).getNextStartedActivity();
        assertEquals(RedPacketActivity.class.getName(), packet.getComponent().getClassName());
        assertEquals(1, packet.getIntExtra(RedPacketActivity.Companion.getAwardIdKey(), 0));
        assertEquals(2, packet.getIntExtra(RedPacketActivity.Companion.getIsFromSpeakKey(), 0));
        assertEquals(2, packet.getIntExtra(RedPacketActivity.Companion.getAdditionKey(), 0));
        assertEquals("示例连锁药房", packet.getStringExtra(RedPacketActivity.Companion.getCompanyKey()));
    }

    @Test
    public void aUsedUpPacketOnlySaysSo() throws Exception {
        SeedLogin.start("13800000002", "654321");
        RedIndustActivity ad = open(2);
        Idle.until(() -> "红包已领完".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(ad).peekNextStartedActivity());
    }
}
