/*
 * Follows one VIP customer, 张女士, from the in-shop visitor list through her profile screens. The
 * profile's money figures are checked against her two seeded orders. Her sex is changed and then
 * read back from a newly built base info screen, from her visitor row and from the traffic sex
 * pie. After that, a tag is saved, the purchases are listed and the binding is removed. The
 * visitor list and the first profile stay open throughout, and they are read again after later
 * screens change the data.
 */
package com.ixnerix.yst.ui.view.company.vip.entershop;

import static com.ixnerix.yst.ui.view.company.CompanyTab.date;
import static com.ixnerix.yst.ui.view.news.Taps.row;
import static com.ixnerix.yst.Touch.shows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.company.CompanyTab;
import com.ixnerix.yst.ui.view.company.vip.VipManagerActivity;
import com.ixnerix.yst.ui.view.company.vip.flowing.FlowingActivity;
import com.ixnerix.yst.ui.view.company.vip.sellanalyze.BuyDrugHistoryActivity;
import com.ixnerix.yst.weight.item.MineSettingItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** A VIP customer's profile: base info edited (and shown in the visitors), a tag added, the purchases listed, the face unbound and off the visitors. */
@RunWith(RobolectricTestRunner.class)
public class VipDetailInfoActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /**
     * Searching the whole window finds rows and labels without naming their container.
     */
    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Reads the value side of a setting item, so the id must belong to a MineSettingItemView or
     * the cast throws.
     */
    private static String info(Activity screen, int id) {
        return ((MineSettingItemView) screen.findViewById(id)).getInfo();
    }

    /** Taps the shown choice of the dialog last opened. */
    private static void choose(String choice) {
        // Only the most recent dialog is searched, so this must follow right after the tap that
        // opens that dialog.
        Touch.tap(row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice));
    }

    @Test
    public void theProfileIsEditedTaggedItsPurchasesListedAndItIsUnbound() throws Exception {
        SeedLogin.start("13800000001", "123456");
        CompanyTab.app(CompanyTab.open(), "会员管理");
        VipManagerActivity vip = Touch.follow(VipManagerActivity.class);
        Touch.tap(vip.findViewById(R.id.msv_customer_inshop));
        EnterShopperActivity shop = Touch.follow(EnterShopperActivity.class);
        // Her row must be shown before it can be tapped.
        Idle.until(() -> shows(screen(shop), "张女士"));
        Touch.tap(row(screen(shop), "张女士"));
        VipDetailInfoActivity detail = Touch.follow(VipDetailInfoActivity.class);
        // her figures are her two orders': 18.00 twenty days ago, 12.00 of 维生素C片 three days ago
        Idle.until(() -> info(detail, R.id.msv_buy_acc_money).equals("¥30.00"));
        // The average is 30.00 / 2 orders = 15.00. Her latest order is the one three days ago, so
        // the most recent purchase ends with date(3).
        assertTrue(info(detail, R.id.msv_buy_verage).equals("¥15.00") && info(detail, R.id.msv_buy_nearly).endsWith(date(3)));
        assertTrue(shows(detail.findViewById(R.id.container_recently_buy), "维生素C片"));

        Touch.tap(detail.findViewById(R.id.tv_vip_detail_info));
        VipBaseInfoActivity base = Touch.follow(VipBaseInfoActivity.class);
        Idle.until(() -> "女".equals(info(base, R.id.msiv_sex)));
        Touch.tap(base.findViewById(R.id.msiv_sex));
        choose("男");
        // The item updating on the same screen shows the choice was taken; the next lines check
        // that it was also stored.
        Idle.until(() -> "男".equals(info(base, R.id.msiv_sex)));
        // A second screen is built from the same intent and goes through its own setup, so reading
        // 男 there shows the change outlived the edited view.
        VipBaseInfoActivity again = Robolectric.buildActivity(VipBaseInfoActivity.class, base.getIntent()).setup().get();
        Idle.until(() -> "男".equals(info(again, R.id.msiv_sex)));
        // the visitors list and today's sex pie (she and a man) read her sex from the customers
        Idle.until(() -> shadowOf(((ImageView) row(screen(shop), "张女士").findViewById(R.id.iv_flowing_sex)).getDrawable()).getCreatedFromResId() == R.mipmap.icon_boy);
        Touch.tap(vip.findViewById(R.id.msv_customer_analyze));
        FlowingActivity flowing = Touch.follow(FlowingActivity.class);
        Idle.until(() -> flowing.findViewById(R.id.flowing_loading).getVisibility() == View.GONE);
        // Today's visitors are her and one man. With her now recorded as male, both are men, and 2
        // of 2 gives 100%.
        assertTrue(Touch.drawn(flowing.findViewById(R.id.sex_pie_view)).contains("男 100%"));

        Touch.tap(detail.findViewById(R.id.msv_item_vip_tagedit));
        VipEditTagActivity tags = Touch.follow(VipEditTagActivity.class);
        Idle.until(() -> shows(screen(tags), "母婴"));
        Touch.tap(Touch.text(tags.findViewById(R.id.tlv_all_tags), "母婴"));
        Touch.tap(tags.findViewById(R.id.tv_vtb_textbtn));
        Idle.until(tags::isFinishing);
        // Saving finishes the tag screen, and the profile left open underneath must then show the
        // new tag.
        Idle.until(() -> shows(detail.findViewById(R.id.label_view), "母婴"));
        // reopened, the profile has the saved tags
        Touch.tap(row(screen(shop), "张女士"));
        // This second profile is opened from her row again, so its tags come from what was saved.
        VipDetailInfoActivity reopened = Touch.follow(VipDetailInfoActivity.class);
        Idle.until(() -> shows(reopened.findViewById(R.id.label_view), "母婴"));

        // The first profile, still open, is used for the remaining taps.
        Touch.tap(detail.findViewById(R.id.tv_vip_buy_history));
        BuyDrugHistoryActivity purchases = Touch.follow(BuyDrugHistoryActivity.class);
        // Each line shows name, quantity and price. The 18.00 order is the older one, dated twenty
        // days ago at 10:00.
        Idle.until(() -> shows(screen(purchases), "复方氨酚烷胺片  x1  18.00"));
        assertTrue(shows(screen(purchases), "维生素C片  x1  12.00") && shows(screen(purchases), date(20) + " 10:00"));

        Touch.tap(detail.findViewById(R.id.iv_vtb_imgbtn2));
        choose("解除绑定");
        Idle.until(detail::isFinishing);
        // Unbinding finishes the profile, and the visitor list still open behind it must then drop
        // her row.
        Idle.until(() -> !shows(screen(shop), "张女士"));
    }
}
