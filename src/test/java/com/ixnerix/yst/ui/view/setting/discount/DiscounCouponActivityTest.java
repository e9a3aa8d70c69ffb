package com.ixnerix.yst.ui.view.setting.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.entity.setting.DiscountCouponEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** My coupons (job I3): at checkout a tapped coupon is handed back to the order; from Me the list is only shown. */
@RunWith(RobolectricTestRunner.class)
public class DiscounCouponActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** The list of coupons, once loaded (the list has a header and a footer besides the coupons). */
    private static ListView loaded(DiscounCouponActivity activity) {
        ListView list = activity.findViewById(R.id.lv_discont_progress);
        Idle.until(() -> list.getAdapter().getCount() == 4);
        return list;
    }

    @Test
    public void atCheckoutATappedCouponIsHandedBackAndTheScreenCloses() throws Exception {
        SeedLogin.start("13800000002", "654321");
        // as BuyLessonActivity opens it: the shopping cart id and the amount to pay
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscounCouponActivity.class)
                .putExtra(DiscounCouponActivity.Companion.getIdKey(), 7)
                .putExtra(DiscounCouponActivity.Companion.getGoodsMoneyKey(), "20.00");
        DiscounCouponActivity activity = Robolectric.buildActivity(DiscounCouponActivity.class, intent).setup().get();
        ListView list = loaded(activity);
        View item = list.getAdapter().getView(1, null, list);
        item.findViewById(R.id.cv_adisount_content).performClick();

        assertTrue(activity.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent chosen = sent.get(sent.size() - 1);
        assertEquals("selectDiscountCouponSuccess", chosen.getAction());
        assertEquals("新人立减券", ((DiscountCouponEntity) chosen.getSerializableExtra("discount")).getName());
    }

    @Test
    public void fromMeTheCouponsCannotBeChosen() throws Exception {
        SeedLogin.start("13800000002", "654321");
        DiscounCouponActivity activity = Robolectric.buildActivity(DiscounCouponActivity.class).setup().get();
        ListView list = loaded(activity);
        View item = list.getAdapter().getView(1, null, list);
        assertFalse(item.findViewById(R.id.cv_adisount_content).isClickable());
    }
}
