package com.ixnerix.yst.ui.view.message.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerix.yst.AppTestSupport;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.message.LocationEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Viewing a location sent in a chat (job G9): the place, and the way to it in a map app or the map website. */
@RunWith(RobolectricTestRunner.class)
public class LocationDetailActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.initImages(RuntimeEnvironment.getApplication());
    }

    /** As ConversationPresenter.openLocation hands over a location message. */
    private static LocationDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationDetailActivity.class)
                .putExtra(LocationDetailActivity.Companion.getLocationKey(), new LocationEntity("示例连锁药房", "中山路1号", 30.25, 120.16, false));
        LocationDetailActivity activity = Robolectric.buildActivity(LocationDetailActivity.class, intent).setup().get();
        assertEquals("示例连锁药房", ((TextView) activity.findViewById(R.id.tv_locdet_name)).getText().toString());
        assertEquals("中山路1号", ((TextView) activity.findViewById(R.id.tv_locdet_location)).getText().toString());
        activity.findViewById(R.id.btn_map_right).performClick();
        return activity;
    }

    @Test
    public void withoutAMapAppTheWayLeadsToTheMapWebsite() {
        LocationDetailActivity activity = open();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.iv_map_download).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://wap.amap.com", web.getDataString());
    }

    @Test
    public void anInstalledMapAppIsAskedForTheRouteToThePlace() {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        amap.applicationInfo = new ApplicationInfo();
        amap.applicationInfo.packageName = amap.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);

        LocationDetailActivity activity = open();
        ListView apps = ShadowDialog.getLatestDialog().findViewById(R.id.lv_map);
        assertEquals(1, apps.getAdapter().getCount());
        shadowOf(apps).performItemClick(0);
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals("androidamap://route?sourceApplication=com.ixnerix.yst&dlat=30.25&dlon=120.16&dev=0&t=1", route.getDataString());
    }
}
