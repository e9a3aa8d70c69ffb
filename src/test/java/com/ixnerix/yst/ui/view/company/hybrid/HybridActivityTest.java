/*
 * Drives the hybrid page screen and its JavaScript bridge under Robolectric, with a seeded login
 * started in setUp and stopped in tearDown. Each test reaches the page through openPage, which
 * taps the company tab's app entry and builds the started HybridActivity, keeping its controller
 * in app. Bridge calls go to the JsInterationObject that the WebView registered. Results are read
 * back from the WebView shadow, from started intents and from recorded broadcasts.
 */
package com.ixnerix.yst.ui.view.company.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.view.View;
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
import com.ixnerix.yst.ui.view.message.WifiListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** A company H5 mini-app: apps 请假 opens its page, whose right button opens its link, a colleague picked for it through the bridge, a closed file chooser answered, and the Wi-Fi list it opens. */
@RunWith(RobolectricTestRunner.class)
public class HybridActivityTest {
    /**
     * Set only by openPage; it stays null if a test fails before then, which is why tearDown
     * checks it before destroying.
     */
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
        WebView web = openPage();
        assertEquals("https://hybrid.app.example/app/leave/", shadowOf(web).getLastLoadedUrl());
        JsInterationObject page = (JsInterationObject) shadowOf(web).getJavascriptInterface(JsConfig.ObjectBridge);

        // the page sets its right button, which opens the page's link
        page.viewSetMoreAction(6, "{\"text\":\"我的假单\",\"type\":\"link\",\"action\":\"https://hybrid.app.example/app/leave/mine/\"}");
        // The first argument of each bridge call is the page's port, which comes back in the
        // answer. An always-true Idle.until is used as a settle step between the bridge call and
        // reading the toolbar.
        Idle.until(() -> true);
        // Tapping the button's text in the toolbar must load the URL from the action field, not
        // anything built from the text.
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
        // Every recorded broadcast is scanned and the last select_approver one wins; if none was
        // sent, picked stays null and the mobile check fails the test.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("select_approver".equals(i.getAction())) picked = (ContactsEntity) i.getSerializableExtra("approver");
        }
        assertEquals("13800000002", picked.getMobile());
        String answer = String.valueOf(shadowOf(web).getLastLoadedUrl());
        // String.valueOf turns a missing load into the text null, and the message argument prints
        // the actual URL; port 7, given to chooseCompanyContact above, is what the callback's JSON
        // must start with.
        assertTrue(answer, answer.startsWith("javascript:" + JsConfig.ObjectCallBack + "('{\"port\":7"));
    }

    /** The page open, as apps 请假 opens it. */
    private WebView openPage() {
        CompanyTab.app(CompanyTab.open(), "请假");
        // Touch.started returns the intent the tap started, so the activity is built with the same
        // extras the app would launch it with, and setup runs it to resumed.
        app = Robolectric.buildActivity(HybridActivity.class, Touch.started(HybridActivity.class)).setup();
        return app.get().findViewById(R.id.wv_notice_detail);
    }

    @Test
    public void aFileChooserClosedWithoutAPictureAnswersThePage() {
        WebView web = openPage();
        List<Uri[]> answers = new ArrayList<>();
        // the page's file input, before the page asked for any picture
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        // The file chooser was opened with answers::add as the ValueCallback and null params; the
        // intent the chrome client started is taken here.
        Intent chooser = shadowOf(app.get()).getNextStartedActivity();
        shadowOf(app.get()).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        // The callback must fire exactly once, with an empty array rather than null, after a
        // RESULT_CANCELED with no data.
        assertEquals(1, answers.size());
        assertEquals(0, answers.get(0).length);
    }

    @Test
    public void withNoWifiAroundTheWifiListSaysSo() {
        JsInterationObject page = (JsInterationObject) shadowOf(openPage()).getJavascriptInterface(JsConfig.ObjectBridge);
        // Wi-Fi on, connected to none, and the scan finds none
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is enabled and the scan list emptied before the bridge call, so the list screen
        // opens with nothing to show.
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setScanResults(new ArrayList<>());
        page.chooseWifi(8, "{}");
        Idle.until(() -> true);
        WifiListActivity wifi = Touch.follow(WifiListActivity.class);
        assertEquals(View.VISIBLE, wifi.findViewById(R.id.llt_wifi_nowifi).getVisibility());
        assertEquals(View.GONE, wifi.findViewById(R.id.llt_wifi_haswifi).getVisibility());
    }
}
