package com.ixnerix.yst.ui.view.setting.member;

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

/** Buying membership (job I4): SVIP from a privilege tile, the upgrade; both orders stay unpaid and the member stays without membership. */
@RunWith(RobolectricTestRunner.class)
public class MemberPayActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** The checkout that the pay button of a member purchase screen opens, paid by WeChat (which answers nothing here). */
    private static String payFrom(MemberPayActivity screen) {
        Touch.tap(screen.findViewById(R.id.btn_mpay_pay));
        Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BuyLessonActivity checkout = Touch.follow(BuyLessonActivity.class);
        Touch.tap(checkout.findViewById(R.id.btn_buy_pay));
        View wait = checkout.findViewById(R.id.rlt_picpre_wait);
        Idle.until(() -> wait.getVisibility() != View.VISIBLE);
        return ((TextView) checkout.findViewById(R.id.tv_buy_money)).getText().toString();
    }

    @Test
    public void svipAndTheUpgradeAreOrderedUnpaidAndMembershipStaysOff() throws Exception {
        SeedLogin.start("13800000003", "111111");
        Checkout.cacheStartData();
        Checkout.installWechat();
        // as the Me tab's VIP tile opens it
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), PayedVipActivity.class)
                .putExtra(PayedVipActivity.Companion.getTimeKey(), "");
        PayedVipActivity vip = Robolectric.buildActivity(PayedVipActivity.class, tile).setup().get();
        Touch.tap(row(vip.getWindow().getDecorView(), "精品课程"));
        MemberPayActivity buy = Touch.follow(MemberPayActivity.class);
        assertEquals("精品课程", ((TextView) buy.findViewById(R.id.tv_mpay_privilege)).getText().toString());
        Touch.tap(buy.findViewById(R.id.llt_mpay_svip));
        assertEquals("￥198.00", payFrom(buy));

        assertEquals("￥198.00", payFrom(Robolectric.buildActivity(UpdateVipActivity.class).setup().get()));

        List<UserExtendInfoEntity> me = new ArrayList<>();
        Lemon.newGet().url(ApiConfig.INSTANCE.getApi_Member()).params(Collections.singletonMap("modules", "property:1")).build()
                .execute(new OnRequestObjectListener<UserExtendInfoEntity>() {
                    @Override public void onSuccess(UserExtendInfoEntity entity) { me.add(entity); }
                    @Override public void onFailure(int errorCode, String message) { }
                });
        Idle.until(() -> !me.isEmpty());
        assertFalse(me.get(0).getVip().isVipOrSVip());
    }
}
