package com.ixnerix.yst.ui.view.company.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ixnerix.yst.JsSdk.JsConfig;
import com.ixnerix.yst.JsSdk.JsInterationObject;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.entity.company.MenuItemEntity;
import com.ixnerix.yst.entity.company.contacts.ContactsEntity;
import com.ixnerix.yst.ui.view.company.contacts.ContactsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A company H5 mini-app (job E12): the page of the menu item, and a colleague picked for it through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class HybridActivityTest {
    private static final String PAGE = "https://hybrid.app.example/app/leave/";

    @Before
    public void setUp() throws Exception {
        SeedLogin.start("13800000001", "123456");
    }

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    @Test
    public void thePagePicksAColleagueThroughTheBridge() {
        // as the company menu opens a "hybrid" item
        Intent menu = new Intent().putExtra("data", new MenuItemEntity("hybrid", 0, "请假", PAGE, "1", ""));
        HybridActivity app = Robolectric.buildActivity(HybridActivity.class, menu).setup().get();
        WebView web = app.findViewById(R.id.wv_notice_detail);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        JsInterationObject page = (JsInterationObject) shadowOf(web).getJavascriptInterface(JsConfig.ObjectBridge);
        page.chooseCompanyContact(7, "{}");
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), pick.getComponent().getClassName());

        ContactsEntity colleague = new ContactsEntity("王店员", "13800000002");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("select_approver").putExtra("approver", colleague));
        // the page's callback gets the colleague (success), then the end of the call (complete)
        String answer = "";
        for (int i = 0; i < 20 && !answer.contains("13800000002"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            answer = String.valueOf(shadowOf(web).getLastLoadedUrl());
        }
        assertTrue(answer, answer.startsWith("javascript:" + JsConfig.ObjectCallBack + "('{\"port\":7"));
        assertTrue(answer, answer.contains("13800000002"));
    }
}
