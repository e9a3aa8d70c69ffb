/*
 * Drives the industry ad screen through Robolectric against seeded accounts. One test goes from
 * the red-packets list into an unopened ad and advances the main looper through its countdown. It
 * then checks the red packet that follows and the claimer's balance, and switches user to confirm
 * that the other account's ad is still unopened. The other test starts the ad screen directly with
 * a used-up packet id and expects only a toast. Each test starts its own seeded login and tearDown
 * stops it.
 */
package com.ixnerix.yst.ui.view.lessons.comment;

import static com.ixnerix.yst.Touch.shows;
import static com.ixnerix.yst.ui.view.news.Taps.mainTabs;
import static com.ixnerix.yst.ui.view.news.Taps.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.ui.view.lessons.award.RedPacketsActivity;
import com.ixnerix.yst.ui.view.lessons.exam.RedPacketActivity;
import com.ixnerix.yst.ui.view.lessons.taskcenter.TaskScreens;
import com.ixnerix.yst.ui.view.setting.TabSetFragment;
import com.ixnerix.yst.utils.UserMannager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Industry red-packet ads: an ad from my red packets counts down, then its red packet opens (the claimer's own); a used-up packet only says so. */
@RunWith(RobolectricTestRunner.class)
public class RedIndustActivityTest {

    /**
     * Stops the seeded login that each test starts for itself, so the next test's SeedLogin.start
     * begins with no session left over.
     */
    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void theAdCountsDownThenItsRedPacketOpens() throws Exception {
        SeedLogin.start("13800000002", "654321");
        // setup() takes the list through create, start and resume, so its pages and their loads
        // are under way before the page lookup below.
        RedPacketsActivity packets = Robolectric.buildActivity(RedPacketsActivity.class).setup().get();
        RecyclerView ads = TaskScreens.page(packets, "id", "ad").findViewById(R.id.recycle_refresh);
        // Both counts are needed: two adapter items prove the data arrived, and two children prove
        // rows were laid out, which the tap on child 0 relies on.
        Idle.until(() -> ads.getAdapter().getItemCount() == 2 && ads.getChildCount() == 2);
        // The tab label is a TextView inside the clickable tab, so the tap goes to its parent.
        TaskScreens.tap((View) Touch.text(packets.findViewById(R.id.stl_rp_smart_tab), "广告红包").getParent());
        TaskScreens.slidIn(ads);
        TaskScreens.tap(ads.getChildAt(0)); // 感冒药新品广告, not opened yet

        // The countdown view only turns visible once the ad screen has loaded, so the wait comes
        // before any clock is advanced.
        RedIndustActivity ad = Touch.follow(RedIndustActivity.class);
        View countDown = ad.findViewById(R.id.second_count_down);
        Idle.until(() -> countDown.getVisibility() == View.VISIBLE);
        // The countdown runs on the main looper: after two seconds nothing has started yet, and
        // one more second lets it finish, so the packet launches between the second and the third
        // second.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        RedPacketActivity packet = Touch.follow(RedPacketActivity.class); // no tips given: the packet opens
        // Lets the packet's opening delay pass, the same 1.1 s that RedPacketActivityTest.open
        // idles, before the opened panel can show.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        View opened = packet.findViewById(R.id.rlt_redpcket_open);
        Idle.until(() -> opened.getVisibility() == View.VISIBLE);
        // The amount is shown as a floating-point string, so a claim of 3 reads "3.0".
        assertEquals("3.0", ((TextView) packet.findViewById(R.id.tv_money_nums)).getText().toString());
        assertEquals("还剩2个红包，点击领取 >", ((TextView) packet.findViewById(R.id.tv_redpcket_more)).getText().toString());
        // The balance is read on the main screen's settings tab, and the wait lasts until the new
        // total has reached that view.
        View me = tab(mainTabs().get(), R.string.tab_setting, TabSetFragment.class);
        Idle.until(() -> shows(me, "￥15.50")); // the claimed 3.00 joins 王店员's red-packet balance

        // the claim was 王店员's own: 李店长's 感冒药新品广告 is still to be opened
        UserMannager.getInstance().saveUser((MemberEntity) SeedLogin.login("13800000001", "123456"));
        // The other login is saved before this tap, so the packets list opened from the more link
        // loads that user's ads, not the claimer's.
        Touch.tap(packet.findViewById(R.id.tv_redpcket_more));
        RedPacketsActivity his = Touch.follow(RedPacketsActivity.class);
        RecyclerView hisAds = TaskScreens.page(his, "id", "ad").findViewById(R.id.recycle_refresh);
        Idle.until(() -> hisAds.getChildCount() == 2);
        TaskScreens.tap((View) Touch.text(his.findViewById(R.id.stl_rp_smart_tab), "广告红包").getParent());
        TaskScreens.slidIn(hisAds);
        // The not-yet-watched label still shows on that user's list, so the claim counted only for
        // the account that made it.
        assertTrue(shows(hisAds, "看完广告可领"));
    }

    @Test
    public void aUsedUpPacketOnlySaysSo() throws Exception {
        SeedLogin.start("13800000002", "654321");
        // Starts the ad screen directly with packet id 2, which this seed treats as used up, so no
        // list or tap is needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedIndustActivity.class)
                .putExtra(RedIndustActivity.Companion.getRedPacketIdKey(), 2);
        Robolectric.buildActivity(RedIndustActivity.class, intent).setup();
        // The used-up case ends in a toast alone; the assert that follows checks that no packet
        // screen was launched.
        Idle.until(() -> "红包已领完".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
