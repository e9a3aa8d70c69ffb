/*
 * Logs in, opens the Me tab through Taps and waits for its data before tapping the coupon row. The
 * coupon screen is then checked for two coupon names and a validity range. Tapping a coupon row
 * leaves the screen open, because when it is opened from Me there is nothing to choose for.
 */
package com.ixnerix.yst.ui.view.setting.discount;

import static com.ixnerix.yst.ui.view.news.Taps.mainTabs;
import static com.ixnerix.yst.ui.view.news.Taps.row;
import static com.ixnerix.yst.Touch.shows;
import static com.ixnerix.yst.ui.view.news.Taps.tab;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.setting.TabSetFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My coupons: from Me the coupons are listed with their amounts and validity, and a tap chooses none (choosing one at checkout: BuyLessonActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class DiscounCouponActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void fromMeTheCouponsAreListedAndNotChosen() throws Exception {
        SeedLogin.start("13800000002", "654321");
        View me = tab(mainTabs().get(), R.string.tab_setting, TabSetFragment.class);
        // Seeing the text 120 shows that the Me tab has loaded; tapping earlier could hit an empty
        // tab.
        Idle.until(() -> shows(me, "120"));
        Touch.tap(me.findViewById(R.id.rlt_tsf_coupon));
        DiscounCouponActivity coupons = Touch.follow(DiscounCouponActivity.class);
        View screen = coupons.getWindow().getDecorView();
        Idle.until(() -> shows(screen, "课程通用券"));
        assertTrue(shows(screen, "新人立减券"));
        assertTrue(shows(screen, "有效期：2026.11.01-2027.03.31"));
        // row climbs from the coupon name up to its list row, so the tap goes where a finger would
        // land.
        Touch.tap(row(screen, "新人立减券"));
        assertFalse(coupons.isFinishing());
    }
}
