package com.ixnerix.yst.ui.view.company.vip.entershop;

import static com.ixnerix.yst.ui.view.news.Taps.row;
import static com.ixnerix.yst.Touch.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.company.CompanyTab;
import com.ixnerix.yst.entity.company.vip.CustomerFlowItem;
import com.ixnerix.yst.ui.view.company.vip.VipManagerActivity;
import com.ixnerix.yst.ui.view.message.ChatTestSupport;
import com.ixnerix.yst.ui.view.message.conversation.ConversationChatActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** Visitors in the shop: a new visitor is bound to the customer of a mobile, the other one ignored; the arrival card in a chat opens the notice of its visitor: a member's opens their detail, a new visitor's binds that visitor. */
@RunWith(RobolectricTestRunner.class)
public class EnterShopperActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** The visitor list of the page the pager shows. */
    private static RecyclerView shownList(EnterShopperActivity shop) {
        ViewPager pager = shop.findViewById(R.id.vp_news_content);
        Fragment page = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem());
        return page.getView().findViewById(R.id.rcy_analyze_detail);
    }

    private static RecyclerView listWith(EnterShopperActivity shop, int rows) {
        Idle.until(() -> shownList(shop).getAdapter().getItemCount() == rows);
        return shownList(shop);
    }

    @Test
    public void aNewVisitorIsBoundByMobileAndTheOtherIgnored() throws Exception {
        // a staff member, who sees no traffic analysis
        SeedLogin.start("13800000002", "654321");
        CompanyTab.app(CompanyTab.open(), "会员管理");
        VipManagerActivity vip = Touch.follow(VipManagerActivity.class);
        assertEquals(View.GONE, vip.findViewById(R.id.msv_customer_analyze).getVisibility());
        Touch.tap(vip.findViewById(R.id.msv_customer_inshop));
        EnterShopperActivity shop = Touch.follow(EnterShopperActivity.class);
        listWith(shop, 1);
        Touch.tap(row(shop.findViewById(R.id.stl_news_smart_tab), "新客到访"));

        Touch.tap(listWith(shop, 2).getChildAt(0).findViewById(R.id.iv_binding));
        CustomerBindingActivity binding = Touch.follow(CustomerBindingActivity.class);
        ((EditText) binding.findViewById(R.id.et_binding_customer_info)).setText("13900000002");
        Touch.tap(binding.findViewById(R.id.btn_binding));
        Idle.until(binding::isFinishing);

        Touch.tap(listWith(shop, 1).getChildAt(0).findViewById(R.id.iv_ignore));
        Idle.until(() -> shownList(shop).getAdapter().getItemCount() == 0);
        Touch.tap(row(shop.findViewById(R.id.stl_news_smart_tab), "老客到访"));
        // the bound visitor is 刘先生, a man
        View bound = CompanyTab.row(listWith(shop, 2), "刘先生");
        ImageView sex = bound.findViewById(R.id.iv_flowing_sex);
        assertEquals(R.mipmap.icon_boy, org.robolectric.Shadows.shadowOf(sex.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theArrivalCardOpensTheNoticeOfItsVisitor() throws Exception {
        SeedLogin.start("13800000001", "123456");
        ChatTestSupport.imLogin("im1");
        MainActivity shell = ChatTestSupport.inBackground();
        // the IM service brings the shop's arrival notices (mode 29) from the shop's notice account: a new visitor's (no customer, crowd 3), then a member's
        deliver("{\"Model\":29,\"CustomerID\":0,\"CustomerCrowdID\":3,\"Sex\":\"m\",\"Age\":30,\"Avatar\":\"\"}");
        deliver("{\"Model\":29,\"CustomerID\":1,\"Name\":\"张女士\",\"Sex\":\"f\",\"Age\":51,\"Tags\":\"慢病\",\"OrderMedicines\":\"复方氨酚烷胺片\",\"Avatar\":\"\"}");

        // the chat with the notice account, opened by a tap on its notification
        List<Notification> shown = shadowOf((NotificationManager) shell.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        shown.get(shown.size() - 1).contentIntent.send();
        Touch.follow(MainActivity.class);
        ConversationChatActivity chat = Touch.follow(ConversationChatActivity.class);
        View screen = chat.getWindow().getDecorView();
        Idle.until(() -> shows(screen, "复方氨酚烷胺片"));
        Touch.tap(Touch.text(screen, "会员详情"));
        NotifiEnterShopActivity arrival = Touch.follow(NotifiEnterShopActivity.class);
        Touch.text(arrival.findViewById(R.id.iv_nofi_name), "张女士");
        Touch.text(arrival.findViewById(R.id.iv_nofi_sex), "女");
        Touch.text(arrival.findViewById(R.id.iv_nofi_age), "51");
        Touch.tap(arrival.findViewById(R.id.txt_noti_detailo));
        Touch.started(VipDetailInfoActivity.class);
        // a new visitor's notice names a new customer, and its button binds that visitor
        Touch.tap(Touch.text(ChatTestSupport.row(chat, ChatTestSupport.count(chat) - 2), "查看详情"));
        NotifiEnterShopActivity visitor = Touch.follow(NotifiEnterShopActivity.class);
        Touch.text(visitor.findViewById(R.id.iv_nofi_name), "新顾客");
        Touch.tap(visitor.findViewById(R.id.txt_noti_detailo));
        Intent bind = Touch.started(CustomerBindingActivity.class);
        assertEquals(3, ((CustomerFlowItem) bind.getSerializableExtra(CustomerBindingActivity.Companion.getKey())).crowdId);
    }

    /** The shop's notice account's arrival card reaches the user. */
    private static void deliver(String card) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(card.getBytes(StandardCharsets.UTF_8));
        TIMMessage notice = new TIMMessage();
        notice.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "shopnotice").deliver(notice, "shopnotice");
    }
}
