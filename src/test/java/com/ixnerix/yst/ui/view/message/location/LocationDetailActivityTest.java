/*
 * Tests the location detail screen. One test sends a location from a chat and follows its message
 * to the screen; the other opens the screen directly with a LocationEntity extra, the way the chat
 * presenter hands one over. Both grant the location and storage permissions before the screen
 * needs them, and both end at the route choice. With no map app installed, the dialog's download
 * button opens the map website; with one installed, its single row asks that app for a route to
 * the entity's latitude and longitude.
 */
package com.ixnerix.yst.ui.view.message.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.view.View;

import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.R;
import com.ixnerix.yst.SeedLogin;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.message.ChatInfoEntity;
import com.ixnerix.yst.entity.message.LocationEntity;
import com.ixnerix.yst.ui.view.message.ChatTestSupport;
import com.ixnerix.yst.ui.view.message.conversation.ConversationChatActivity;
import com.tencent.TIMConversationType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A location in a chat: picked in the chat, viewed from its message, the way to it in a map app or the map website. */
@RunWith(RobolectricTestRunner.class)
public class LocationDetailActivityTest {

    @After
    public void tearDown() {
        SeedLogin.stop();
    }

    /** As ConversationPresenter.openLocation hands over a location message. */
    private static LocationDetailActivity open() {
        // Permissions are granted before the activity starts, so the screen doesn't stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationDetailActivity.class)
                .putExtra(LocationDetailActivity.Companion.getLocationKey(), new LocationEntity("示例连锁药房", "中山路1号", 30.25, 120.16, false));
        LocationDetailActivity activity = Robolectric.buildActivity(LocationDetailActivity.class, intent).setup().get();
        // btn_map_right brings up the map app dialog that the caller reads as the latest dialog.
        Touch.tap(activity.findViewById(R.id.btn_map_right));
        return activity;
    }

    @Test
    public void aPlacePickedInAChatOpensWithItsWayToTheMapWebsite() throws Exception {
        SeedLogin.start("13800000001", "123456");
        ChatTestSupport.imLogin("im1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationChatActivity.class)
                .putExtra(ConversationChatActivity.getChatInfoKey(), new ChatInfoEntity("im2", TIMConversationType.C2C, "王店员"));
        ConversationChatActivity chat = Robolectric.buildActivity(ConversationChatActivity.class, intent).setup().get();
        // The row count before sending is the index of the new location message.
        int before = ChatTestSupport.count(chat);
        ChatTestSupport.sendLocation(chat, new LocationEntity("示例连锁药房", "中山路1号", 30.25, 120.16, false));
        View row = ChatTestSupport.row(chat, before);
        Touch.text(row, "示例连锁药房");
        Touch.tap(row.findViewById(R.id.rightMessage));

        // The user lets the app use the location (host part).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationDetailActivity detail = Touch.follow(LocationDetailActivity.class);
        Touch.text(detail.findViewById(R.id.tv_locdet_name), "示例连锁药房");
        Touch.text(detail.findViewById(R.id.tv_locdet_location), "中山路1号");
        Touch.tap(Touch.text(detail.getWindow().getDecorView(), "路线"));
        // With no map package installed in this test, the dialog offers a download, and tapping it
        // starts an ACTION_VIEW of the website.
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_map_download));
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://wap.amap.com", web.getDataString());
    }

    @Test
    public void anInstalledMapAppIsAskedForTheRouteToThePlace() {
        AppTestSupport.initImages(RuntimeEnvironment.getApplication());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        amap.applicationInfo = new ApplicationInfo();
        amap.applicationInfo.packageName = amap.packageName;
        // Installing a package under this name in Robolectric's package manager makes it the one
        // map app the dialog lists.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);

        LocationDetailActivity activity = open();
        ListView apps = ShadowDialog.getLatestDialog().findViewById(R.id.lv_map);
        // Exactly one row, for the single installed map app.
        assertEquals(1, apps.getAdapter().getCount());
        Touch.tap(apps.getChildAt(0));
        Intent route = shadowOf(activity).getNextStartedActivity();
        // The route URI carries the app's own package as sourceApplication and the entity's 30.25
        // and 120.16 as dlat and dlon.
        assertEquals("androidamap://route?sourceApplication=com.ixnerix.yst&dlat=30.25&dlon=120.16&dev=0&t=1", route.getDataString());
    }
}
