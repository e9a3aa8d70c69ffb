/*
 * Wraps the AMap location and 2D map libraries. startLocation runs one high-accuracy location
 * request and reports through GetGooleMapListener, and locateAndBroadcast turns a usable result
 * into a broadcast carrying a LocationEntity. Static helpers set up a map view, save map
 * screenshots and list which of the given map apps are installed. The shared instance keeps the
 * client, option and listeners of the latest request in public fields, and each call replaces
 * them.
 */
package com.ixnerix.yst.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.ixnerix.yst.entity.message.LocationEntity;
import com.ixnerix.yst.entity.message.MapAppEntity;
import com.ixnerix.yst.ui.view.MainActivity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import yst.ixnerix.library.utils.ToastUtils;

public class GaoDeMapUtils {

    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    public AMapLocationListener locationListener;
    public GetGooleMapListener mapListener;
    public static GaoDeMapUtils instance ;

    public static GaoDeMapUtils getInstance(){
        if (instance == null){
            instance = new GaoDeMapUtils();
        }
        return instance;
    }

    /**
     * Builds a fresh client for every call and starts a single location request. The callback
     * fires once, passes the city as type on success or a failure text with a null location
     * otherwise, then destroys the client that made the request.
     */
    public void startLocation(final Context context,
                              GetGooleMapListener listener) {

        this.mapListener = listener;
        // The callback captures this local copy and the local client, so a later startLocation
        // that replaces the fields does not redirect or destroy an earlier request.
        final GetGooleMapListener mapListener = listener;
        final AMapLocationClient client = new AMapLocationClient(context);
        //初始化监听
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location != null) {
                    if (location.getErrorCode() == 0) {//定位成功
                        if (mapListener != null) {
                            mapListener.onMapListener(location.getCity(),
                                    location, true);
                        }
                    }else{
                        if (mapListener != null) {
                            mapListener.onMapListener("定位失败",
                                    null,false);
                        }
                    }
                } else {
                    if (mapListener != null) {
                        mapListener.onMapListener("定位失败",
                                null,false);
                    }
                }
                // Runs after every result, success or failure, since the request is one-shot; the
                // locationClient field may still refer to this destroyed client.
                client.onDestroy();
            }

        };

        //初始化定位
        locationClient = client;
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        //获取 AMapLocationClientOption 对象
        locationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置带上地址。
        locationOption.setNeedAddress(true);

        //设置单次定位
        locationOption.setOnceLocation(true);

       //设置是否等待wifi扫描结果
        locationOption.setWifiActiveScan(true);

        //设置是否使用模拟位置，用于异常位置的定位结果
        locationOption.setMockEnable(false);

        //设置定位间隔,单位毫秒
        locationOption.setInterval(30*60*1000);

        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * Receives one location result: type holds the city on success and a failure text otherwise,
     * and location is null whenever isSuccess is false.
     */
    public interface GetGooleMapListener {

        //type是状态
        void onMapListener(String type, AMapLocation location,
                           boolean isSuccess);
    }

    //高德转百度
    public double[] transformCoordinate(double x, double y) {
        // x is longitude and y latitude. The point is moved to polar form, the radius and angle
        // get small sine and cosine corrections, then fixed offsets of 0.0065 and 0.006 are added.
        // For x = 0, y = 0 the radius is 0, so the result is (0.0065, 0.006).
        double[] result = new double[2];
        double x_pi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        result[0] = z * Math.cos(theta) + 0.0065; // new lng
        result[1] = z * Math.sin(theta) + 0.006; // new lat
        return result;
    }

    // 获取位置并通过广播传递给需要此数据的类
    public static void locateAndBroadcast(Context context){
        // The context must be an Activity; any other Context throws ClassCastException here,
        // before location starts.
        final Activity activity = (Activity) context;
        getInstance().startLocation(context, new GetGooleMapListener() {

            //执行完定位后回调此方法
            @Override
            public void onMapListener(String type, AMapLocation location, boolean isSuccess) {
                // Broadcasts only when the result has a non-empty city code and POI name; any
                // other non-null location is dropped without notice.
                if (null != location) {
                    if(!TextUtils.isEmpty(location.getCityCode())
                            && !TextUtils.isEmpty(location.getPoiName())){
                        LocationEntity locationEntity = new LocationEntity(location.getPoiName() ,location.getLatitude(), location.getLongitude());
                        locationEntity.setAddress(location.getAddress());

                        locationEntity.setProvince(location.getProvince());
                        locationEntity.setCity(location.getCity());
                        locationEntity.setDistrict(location.getDistrict());
                        locationEntity.setCityCode(location.getCityCode());
                        Intent intent=new Intent();
                        intent.setAction("getUserLocationSucess");
                        Bundle bundle =new Bundle();
                        // The entity is stored under the key MainActivity provides, so receivers
                        // must read it with that same key.
                        bundle.putSerializable(MainActivity.Companion.getLocationDataKey(), locationEntity);
                        intent.putExtras(bundle);
                        activity.sendBroadcast(intent);
                    }
                } else {
                    // Failed requests reach here with a null location; MainActivity gets no toast,
                    // while other activities show one.
                    if(activity instanceof MainActivity){
                        return;
                    }
                    ToastUtils.show(activity,"定位失败,请检查网络和权限");
                }
            }
        });
    }

    //地图截屏
    public interface onScreenShotImgListener{
        void onScreenShot();
    }
    /**
     * Writes the map's current image as PNG to filePath, then calls the listener. A null bitmap or
     * a path that cannot be opened skips both the file and the listener call. The quality of 1
     * does not matter for lossless PNG, and the compress result is only logged.
     */
    public static void takeMapScreenShot(AMap aMap, Context context, final String filePath,
                                         final onScreenShotImgListener onScreenShotImgListener){


        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                if(bitmap==null)
                    return;

                try {
                    FileOutputStream out = new FileOutputStream(filePath);
                    boolean flag = bitmap.compress(Bitmap.CompressFormat.PNG, 1, out);

                    try {
                        out.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if(null==onScreenShotImgListener)
                        return;
                    onScreenShotImgListener.onScreenShot();
                    Log.i("截屏结果","截屏结果"+flag);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //初始化高德
    public static AMap initMap(MapView mapView){
        //地图对象
        AMap aMap = mapView.getMap();
        aMap.setTrafficEnabled(false);//实时路况
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);//地图模式
        aMap.setMyLocationEnabled(false);//定位默认false
        // A no-op click listener, so map taps do nothing.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                return;
            }
        });
        return aMap;
    }

    /**
     * Hides the zoom and my-location buttons and shows the scale bar; returns the settings for
     * further changes.
     */
    public static UiSettings initorLocation(AMap aMap){
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);// 设置缩放按钮
        settings.setScaleControlsEnabled(true);//比例尺
        settings.setMyLocationButtonEnabled(false);// 设置默认定位按钮
        return settings;
    }

    /**
     * Keeps the order of packages and adds one entry, with label and icon, for each package the
     * system reports as installed.
     */
    public static List<MapAppEntity> getInstalledMapApps(Activity context, String[] packages){
        List<MapAppEntity> mapApps = new ArrayList<MapAppEntity>();
        PackageManager packageManager = context.getPackageManager();
        for (int i = 0; i < packages.length; i++) {
            PackageInfo packageInfo = getPackageInfoSafe(packageManager, packages[i]);
            if(packageInfo!=null){
                MapAppEntity apps = new MapAppEntity();
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                apps.setName(applicationInfo.loadLabel(packageManager).toString());
                apps.setPackageName(packages[i]);
                apps.setIcon(applicationInfo.loadIcon(packageManager));
                mapApps.add(apps);
            }
        }

        return mapApps;
    }

    /**
     * Returns null instead of throwing when the package is not installed.
     */
    public static PackageInfo getPackageInfoSafe(PackageManager packageManager, String pkg){
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

}
