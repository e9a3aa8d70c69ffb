/*
 * Checks that both routes to buying membership reach a checkout at the same price, and that the
 * member is still without membership afterwards. payFrom() taps a purchase screen's pay button and
 * follows the BuyLessonActivity it opens. It pays by WeChat and returns the amount shown once the
 * waiting overlay has gone. The SVIP route starts at PayedVipActivity and one of its privilege
 * tiles. The upgrade route goes through the lessons tab to a company page, after the test marks
 * the cached member as a VIP. property() fetches the member's property straight from the member
 * API, both for that edit and for the final check.
 */
package com.ixnerix.yst.ui.view.setting.member;

import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.lessonsTab;
import static com.ixnerix.yst.ui.view.lessons.LessonTestSupport.tapRow;
import static com.ixnerix.yst.ui.view.news.Taps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.Lemon.Lemon;
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.ApiConfig;
import com.ixnerix.yst.entity.setting.UserExtendInfoEntity;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.lessons.CompanyInfoActivity;
import com.ixnerix.yst.ui.view.lessons.publiclesson.CompanyPublicLessonListActivity;
import com.ixnerix.yst.ui.view.setting.accountinfo.PayedVipActivity;
import com.ixnerix.yst.ui.view.setting.orderpay.BuyLessonActivity;
import com.ixnerix.yst.ui.view.setting.orderpay.Checkout;
import com.ixnerix.yst.ui.view.setting.orderpay.UpdateVipActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import yst.ixnerix.library.utils.DataStoreUtil;

/** Buying membership: SVIP from a privilege tile, the upgrade from an enhanced-edition course; both orders stay unpaid and the member stays without membership. */
@RunWith(RobolectricTestRunner.class)
public class MemberPayActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** The checkout that the pay button of a member purchase screen opens, paid by WeChat (which answers nothing here). */
    private static String payFrom(MemberPayActivity screen) {
        Touch.tap(screen.findViewById(R.id.btn_mpay_pay));
        // The checkout starts only after the order request returns, so the test waits for a queued
        // intent; peek leaves it in place for Touch.follow.
        Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BuyLessonActivity checkout = Touch.follow(BuyLessonActivity.class);
        Touch.tap(checkout.findViewById(R.id.btn_buy_pay));
        View wait = checkout.findViewById(R.id.rlt_picpre_wait);
        // WeChat never answers here, so the overlay going away is the only sign that the pay
        // request has been handled.
        Idle.until(() -> wait.getVisibility() != View.VISIBLE);
        return ((TextView) checkout.findViewById(R.id.tv_buy_money)).getText().toString();
    }

    @Test
    public void svipAndTheUpgradeAreOrderedUnpaidAndMembershipStaysOff() throws Exception {
        SeedLogin.start("13800000003", "111111");
        // Both Checkout helpers run before any purchase screen opens; without installWechat a
        // WeChat payment ends in a toast, as the last BuyLessonActivity test shows.
        Checkout.cacheStartData();
        Checkout.installWechat();
        // as the Me tab's VIP tile opens it
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), PayedVipActivity.class)
                .putExtra(PayedVipActivity.Companion.getTimeKey(), "");
        PayedVipActivity vip = Robolectric.buildActivity(PayedVipActivity.class, tile).setup().get();
        Touch.tap(row(vip.getWindow().getDecorView(), "精品课程"));
        MemberPayActivity buy = Touch.follow(MemberPayActivity.class);
        assertEquals("精品课程", ((TextView) buy.findViewById(R.id.tv_mpay_privilege)).getText().toString());
        // Selects the SVIP option before paying, so the checkout is for SVIP.
        Touch.tap(buy.findViewById(R.id.llt_mpay_svip));
        assertEquals("￥198.00", payFrom(buy));

        // the upgrade: a member (made one by the test, in the app's record of the member) meets it on an enhanced-edition course
        MainActivity main = lessonsTab();
        // The boutique section is found by its title text; the title's parent holds that section's
        // "more" link.
        View boutique = (View) Touch.text(main.getWindow().getDecorView(), main.getString(R.string.boutique_section)).getParent();
        Touch.tap(boutique.findViewById(R.id.tv_tls_more));
        tapRow(Touch.follow(CompanyPublicLessonListActivity.class), "示例连锁药房");
        // Takes the server's property and sets its VIP flag to 1, then saves it under "3lv", the
        // cache key for user 3; only the local copy changes.
        UserExtendInfoEntity member = property();
        member.getVip().set_vip(1);
        DataStoreUtil.getInstance(RuntimeEnvironment.getApplication()).saveDataToLocate("3lv", member);
        View company = Touch.follow(CompanyInfoActivity.class).getWindow().getDecorView();
        // The company page loads asynchronously, so the test waits for the course row to show.
        Idle.until(() -> Touch.shows(company, "加强版课程"));
        Touch.tap(Touch.text(company, "加强版课程"));
        assertEquals("￥198.00", payFrom(Touch.follow(UpdateVipActivity.class)));

        // Read from the server, not the cache, so the VIP flag set above does not count; neither
        // unpaid order granted membership.
        assertFalse(property().getVip().isVipOrSVip());
    }

    /** The member's property as the stand-in answers it. */
    private static UserExtendInfoEntity property() {
        // Receives the single answer of the asynchronous request.
        List<UserExtendInfoEntity> me = new ArrayList<>();
        Lemon.newGet().url(ApiConfig.INSTANCE.getApi_Member()).params(Collections.singletonMap("modules", "property:1")).build()
                .execute(new OnRequestObjectListener<UserExtendInfoEntity>() {
                    @Override public void onSuccess(UserExtendInfoEntity entity) { me.add(entity); }
                    @Override public void onFailure(int errorCode, String message) { }
                });
        // onFailure adds nothing, so only a successful answer ends this wait.
        Idle.until(() -> !me.isEmpty());
        return me.get(0);
    }
}
