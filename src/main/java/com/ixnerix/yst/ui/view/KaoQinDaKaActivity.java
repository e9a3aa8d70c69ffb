/*
 * Shows a training activity and lets the user sign in once their position is within its radius.
 * initView reads the intent extras and wires the buttons, and initData starts the activity request
 * and a location fix together. Their results land in active and location. signIn needs both: it
 * refuses without a fix, checks the distance through isInRange, then posts the coordinates to the
 * same endpoint used for the fetch.
 */
package com.ixnerix.yst.ui.view;

import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.ixnerix.yst.Lemon.Lemon;
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener;
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener;
import com.ixnerix.yst.R;
import com.ixnerix.yst.base.BaseActivity;
import com.ixnerix.yst.entity.ApiConfig;
import com.ixnerix.yst.entity.SaoMaActiveEntity;
import com.ixnerix.yst.utils.GaoDeMapUtils;
import com.ixnerix.yst.weight.ToolbarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 扫码签到（首页扫码，二维码 model 为 native）：显示培训活动，定位后在签到范围内签到。
 * Extras: "saoMa" the activity id, "path" the endpoint the QR code names.
 */
public class KaoQinDaKaActivity extends BaseActivity {

    public ToolbarView toolbar;
    public TextView trainingMethod;
    public TextView trainingTime;
    public TextView trainingTitle;
    public TextView trainingTeacher;
    public TextView trainingPlace;
    public TextView trainingContent;
    public TextView attendanceData;
    public TextView attendanceType;
    public TextView attendanceTime;
    public TextView currentPlace;
    public TextView reLocation;
    public LinearLayout attendanceLayout;

    private String activeId;
    private String path;
    /**
     * Null until the fetch succeeds, and set back to null by a null response; isInRange then
     * returns false.
     */
    private SaoMaActiveEntity active;
    /**
     * Latest fix, or null after a failed attempt, so a failed retry discards an earlier good fix.
     */
    private AMapLocation location;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kao_qin_da_ka;
    }

    @Override
    protected void initView() {
        activeId = getIntent().getStringExtra("saoMa");
        path = getIntent().getStringExtra("path");
        // A missing or empty path falls back to the shared check endpoint from ApiConfig.
        if (TextUtils.isEmpty(path)) {
            path = ApiConfig.INSTANCE.getApi_Check();
        }
        toolbar.setTitleText(getString(R.string.txt_kao_qin_da_ka));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(KaoQinDaKaActivity.this);
            }
        });
        attendanceData.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        reLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locate();
            }
        });
        attendanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    @Override
    protected void initData() {
        HashMap<String, Object> map = new HashMap<>();
        // Same path and active_id as signIn; only the modules value and the HTTP method differ.
        map.put("modules", "info:1");
        map.put("active_id", activeId);
        Lemon.newGet().url(path).params(map).build().execute(new OnRequestObjectListener<SaoMaActiveEntity>() {
            @Override
            public void onSuccess(SaoMaActiveEntity entity) {
                showActive(entity);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                showToast(message);
            }
        });
        // Location starts without waiting for the reply, so the two can finish in either order.
        locate();
    }

    private void showActive(SaoMaActiveEntity entity) {
        active = entity;
        if (entity == null) return;
        trainingTitle.setText(entity.title);
        // Joined as date, space, start, hyphen, end, with no formatting of the parts.
        trainingTime.setText(entity.sdate + " " + entity.start_time + "-" + entity.end_time);
        trainingTeacher.setText(entity.teacher);
        trainingPlace.setText(entity.address);
        trainingContent.setText(entity.intr);
        // Any online_type other than 1 shows as offline, and any signin_type other than 1 as QR
        // sign-in.
        trainingMethod.setText(entity.online_type == 1 ? "线上" : "线下");
        attendanceType.setText(entity.signin_type == 1 ? "定位签到" : "扫码签到");
    }

    private void locate() {
        currentPlace.setText("定位中...");
        GaoDeMapUtils.getInstance().startLocation(this, new GaoDeMapUtils.GetGooleMapListener() {
            @Override
            public void onMapListener(String type, AMapLocation aMapLocation, boolean isSuccess) {
                // A failed fix clears location, and the failure type text replaces the address.
                location = isSuccess ? aMapLocation : null;
                currentPlace.setText(isSuccess ? aMapLocation.getAddress() : type);
            }
        });
    }

    /**
     * The activity's signin_x/signin_y are its longitude/latitude and signin_range the allowed
     * distance in metres.
     */
    private boolean isInRange() {
        // No activity or no fix counts as out of range.
        if (active == null || location == null) return false;
        float[] distance = new float[1];
        // distanceBetween takes latitude before longitude, so signin_y comes before signin_x, and
        // the result in metres lands in distance[0]. E.g. 80 m passes a range of 100, and exactly
        // 100 m also passes because the test is <=.
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), active.signin_y, active.signin_x, distance);
        return distance[0] <= active.signin_range;
    }

    private void signIn() {
        if (location == null) {
            showToast("请先定位");
            return;
        }
        if (!isInRange()) {
            showToast("不在签到范围内");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("modules", "signin:1");
        map.put("active_id", activeId);
        // Longitude is sent as x and latitude as y, matching how isInRange reads signin_x and
        // signin_y.
        map.put("x", location.getLongitude());
        map.put("y", location.getLatitude());
        Lemon.newPost().url(path).params(map).build().execute(new OnRequestNullListener() {
            @Override
            public void onSuccess() {
                // The sign-in time shown is the device clock when the success callback runs.
                attendanceTime.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
                showToast("签到成功");
            }

            @Override
            public void onFailure(int errorCode, String message) {
                showToast(message);
            }
        });
    }
}
