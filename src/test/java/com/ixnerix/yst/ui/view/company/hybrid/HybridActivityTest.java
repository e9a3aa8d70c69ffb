package com.ixnerix.yst.ui.view.company.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.JsSdk.JsConfig;
import com.ixnerix.yst.JsSdk.JsInterationObject;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.company.contacts.ContactsEntity;
import com.ixnerix.yst.ui.view.company.CompanyTab;
import com.ixnerix.yst.ui.view.company.contacts.ContactsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A company H5 mini-app: apps 请假 opens its page, whose right button opens its link, and a colleague picked for it through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class HybridActivityTest {
    private ActivityController<HybridActivity> app;

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
    }

    @After
    public void tearDown() {
        if (app != null) app.destroy();
        SeedLogin.stop();
    }

    @Test
    public void thePagePicksAColleagueThroughTheBridge() {
        CompanyTab.app(CompanyTab.open(), "请假");
        app = Robolectric.buildActivity(HybridActivity.class, Touch.started(HybridActivity.class)).setup();
        WebView web = app.get().findViewById(R.id.wv_notice_detail);
        assertEquals("https://hybrid.app.example/app/leave/", shadowOf(web).getLastLoadedUrl());
        JsInterationObject page = (JsInterationObject) shadowOf(web).getJavascriptInterface(JsConfig.ObjectBridge);

        // the page sets its right button, which opens the page's link
        page.viewSetMoreAction(6, "{\"text\":\"我的假单\",\"type\":\"link\",\"action\":\"https://hybrid.app.example/app/leave/mine/\"}");
        Idle.until(() -> true);
        Touch.tap(Touch.text(app.get().findViewById(R.id.toolbar), "我的假单"));
        assertEquals("https://hybrid.app.example/app/leave/mine/", shadowOf(web).getLastLoadedUrl());

        // the page asks for a colleague
        page.chooseCompanyContact(7, "{}");
        Idle.until(() -> true);
        ContactsActivity contacts = Touch.follow(ContactsActivity.class);
        ListView list = contacts.findViewById(R.id.lv_contacts_contacts);
        Idle.until(() -> Touch.shows(list, "王店员"));
        Touch.tap(Touch.text(list, "王店员"));
        assertTrue(contacts.isFinishing());

        // the colleague went to the page, whose call then ends (complete)
        ContactsEntity picked = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("select_approver".equals(i.getAction())) picked = (ContactsEntity) i.getSerializableExtra("approver");
        }
        assertEquals("13800000002", picked.getMobile());
        String answer = String.valueOf(shadowOf(web).getLastLoadedUrl());
        assertTrue(answer, answer.startsWith("javascript:" + JsConfig.ObjectCallBack + "('{\"port\":7"));
    }
}
