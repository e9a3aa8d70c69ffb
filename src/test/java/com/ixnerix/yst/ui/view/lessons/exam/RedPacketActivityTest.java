/*
 * Opens the red packet screen with a fixed intent, as an industry task does, then advances the
 * looper past its opening delay. The logged-in test checks the money and the packets-left link,
 * then opens the same award again and expects it to be refused with the over message. Without a
 * login, the screen finishes with that message and never shows the opened panel. tearDown stops
 * the seeded login after each test.
 */
package com.ixnerix.yst.ui.view.lessons.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.lessons.taskcenter.TaskScreens;
import com.ixnerix.yst.ui.view.lessons.award.RedPacketsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Opening a red packet: the money shows with the packets left, which open my red packets; without a login the packet closes unopened. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** As the industry task (code 11) opens its packet. */
    private static RedPacketActivity open() {
        // The extras set award 4, the is-from-speak value 2, addition 1, money 5 and a company
        // name, with empty tips so the packet opens straight away instead of showing tips.
        Intent intent = new Intent()
                .putExtra(RedPacketActivity.Companion.getAwardIdKey(), 4)
                .putExtra(RedPacketActivity.Companion.getIsFromSpeakKey(), 2)
                .putExtra(RedPacketActivity.Companion.getAdditionKey(), 1)
                .putExtra(RedPacketActivity.Companion.getMoneyKey(), 5)
                .putExtra(RedPacketActivity.Companion.getCompanyKey(), "示例药业")
                .putExtra(RedPacketActivity.Companion.getTipsKey(), "");
        RedPacketActivity packet = Robolectric.buildActivity(RedPacketActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS); // the packet opens a second after the animation starts
        return packet;
    }

    @Test
    public void theOpenedPacketShowsItsMoneyAndLeadsToThePacketsLeft() throws Exception {
        SeedLogin.start("13800000002", "654321");
        RedPacketActivity packet = open();
        View opened = packet.findViewById(R.id.rlt_redpcket_open);
        Idle.until(() -> opened.getVisibility() == View.VISIBLE);
        // Money 5 travels as a number and shows as "5.0", and the get button is gone once the
        // packet is open.
        assertEquals("5.0", ((TextView) packet.findViewById(R.id.tv_money_nums)).getText().toString());
        assertEquals(View.GONE, packet.findViewById(R.id.rlt_redpcket_get).getVisibility());
        TaskScreens.tap(Touch.text(packet.findViewById(R.id.rlt_redpcket_open), "还剩2个红包，点击领取 >"));
        Touch.started(RedPacketsActivity.class);

        // Opening the same award a second time is refused: the activity finishes itself and toasts
        // the over message.
        RedPacketActivity again = open(); // the stand-in keeps it opened
        Idle.until(again::isFinishing);
        assertEquals(again.getString(R.string.redpacket_over), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutLoginThePacketClosesUnopened() throws Exception {
        // Null phone and password start the seed with no user logged in.
        SeedLogin.start(null, null);
        RedPacketActivity packet = open();
        Idle.until(packet::isFinishing);
        assertEquals(packet.getString(R.string.redpacket_over), ShadowToast.getTextOfLatestToast());
        // The open panel never became visible, so the screen closed before any reveal.
        assertTrue(packet.findViewById(R.id.rlt_redpcket_open).getVisibility() != View.VISIBLE);
    }
}
