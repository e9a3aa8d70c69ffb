/*
 * Hosts one web mini-app page in a WebView and acts as the native side of its JavaScript bridge.
 * The page calls JsInterationObject, which posts messages to the WeakHandler `handler`; each
 * request is stored in a JsContentEntity field and a native screen (contacts, Wi-Fi, location,
 * picture picker, camera, task center) is opened. The picked result comes back as an in-app
 * broadcast to SelectDataSucessReceiver, or through onActivityResult or onResume. The matching
 * handle* method then answers the page with stateSuccess or stateError on the stored request's
 * port. initView must run before initData, because it creates the bridge and sets `cached`, which
 * checkCache reads before loading the page.
 */
package com.ixnerix.yst.ui.view.company.hybrid;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixnerix.yst.JsSdk.JsConfig;
import com.ixnerix.yst.JsSdk.JsInterationObject;
import com.ixnerix.yst.JsSdk.JsWebChromeClient;
import com.ixnerix.yst.JsSdk.entity.ActionEntity;
import com.ixnerix.yst.JsSdk.entity.JsChildEntity;
import com.ixnerix.yst.JsSdk.entity.JsContentEntity;
import com.ixnerix.yst.JsSdk.listener.ChromeClientCallBack;
import com.ixnerix.yst.Lemon.LemonConfig;
import com.ixnerix.yst.R;
import com.ixnerix.yst.base.BaseViewStateActivity;
import com.ixnerix.yst.constant.GlobalConstant;
import com.ixnerix.yst.entity.company.MenuItemEntity;
import com.ixnerix.yst.entity.company.contacts.ContactsEntity;
import com.ixnerix.yst.entity.message.LocationEntity;
import com.ixnerix.yst.entity.message.PictureEntity;
import com.ixnerix.yst.entity.message.PicturesEntity;
import com.ixnerix.yst.entity.message.WifiEntity;
import com.ixnerix.yst.ui.bridge.company.notice.NoticeView;
import com.ixnerix.yst.ui.presenter.company.notice.NoticePresenter;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.company.contacts.AddressBookActivityKt;
import com.ixnerix.yst.ui.view.company.contacts.ContactsActivity;
import com.ixnerix.yst.ui.view.lessons.taskcenter.TaskCenterActivityKt;
import com.ixnerix.yst.ui.view.message.WifiListActivity;
import com.ixnerix.yst.ui.view.message.location.LocationSelectActivity;
import com.ixnerix.yst.ui.view.message.picpicker.PicturePickerActivity;
import com.ixnerix.yst.utils.AlertDisplayUtil;
import com.ixnerix.yst.utils.DeviceInfoUtils;
import com.ixnerix.yst.utils.FileUtlis;
import com.ixnerix.yst.utils.MediaUtils;
import com.ixnerix.yst.utils.NetWorkUtil;
import com.ixnerix.yst.utils.PermissionUtils;
import com.ixnerix.yst.weight.CustomWebView;
import com.ixnerix.yst.weight.MultiStateView;
import com.ixnerix.yst.weight.ToolbarView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import yst.ixnerix.library.utils.DataStoreUtil;
import yst.ixnerix.library.utils.SnackbarUtils;
import yst.ixnerix.library.utils.ToastUtils;
import yst.ixnerix.library.utils.WeakHandler;

/**
 * Description :  H5界面
 */


public class HybridActivity extends BaseViewStateActivity<NoticeView, NoticePresenter>
        implements NoticeView, View.OnClickListener, ChromeClientCallBack {


    /**
     * Switches between the error and content states, and also holds the fullscreen video view
     * added in onShowCustomView.
     */
    @BindView(R.id.msv_notice_state)
    public MultiStateView msvStateView;
    /**
     * The page's WebView; initView registers the bridge object on it under JsConfig.ObjectBridge
     * before any URL is loaded.
     */
    @BindView(R.id.wv_notice_detail)  //内容
    public CustomWebView wvDetail;
    /**
     * Loading overlay; it is hidden once the page is ready or has failed, and JS_viewShowPro only
     * shows the spinner while this overlay is already GONE.
     */
    @BindView(R.id.llt_notice_state)
    public LinearLayout lltState;
    /**
     * Hidden while a fullscreen custom view is shown and restored in onHideCustomView.
     */
    @BindView(R.id.llt_notice_content)
    public LinearLayout contentLayout;
    @BindView(R.id.pgbar_loading)
    public ProgressBar pgWait;
    @BindView(R.id.tv_notice_state)
    public TextView tvState;
    @BindView(R.id.toolbar)
    public ToolbarView toolbar;
    /**
     * Created in initView with `handler`; every reply to the page goes through its stateSuccess or
     * stateError with a port number.
     */
    public JsInterationObject jsInterationObject;
    /**
     * Base name used both for the camera output file (this plus ".png") and for the lookups in
     * handleCapturedPhoto, so the two must stay in step.
     */
    public String imageBaseName = "waiqing";
    public FileUtlis fileUtils;
    /**
     * Set by openNativePage for page 1 and consumed once in onResume, which then replies success
     * on currentContent.port.
     */
    public boolean returningFromNative = false;
    /**
     * Only when this is true does finishToMain open MainActivity before closing.
     */
    public boolean fromNoticeOpen; //从消息界面打开
    /**
     * Non-null only while a fullscreen custom view from the WebView is attached to msvStateView.
     */
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * File-chooser callback for request code 1; onActivityResult delivers to it once and then
     * clears it.
     */
    public ValueCallback<Uri> uploadCallback;
    /**
     * Array-form file-chooser callback for request code 2, delivered once and then cleared.
     */
    public ValueCallback<Uri[]> uploadCallbackLollipop;
    /**
     * Back action the page registered; handleBackNavigation uses it, and resetContents and each
     * shouldOverrideUrlLoading clear it.
     */
    public JsContentEntity backContent;  //后退操作
    /**
     * Top-right button action; its text is shown on the toolbar button and performRightAction runs
     * it.
     */
    public JsContentEntity rightContent; //右上角操作
    /**
     * This and the other request fields below each hold the latest bridge request of one kind; its
     * port is where the reply goes, and a newer request of the same kind overwrites it.
     */
    public JsContentEntity contactsContent;  //选择联系人
    public JsContentEntity phoneContactsContent; //手机上的联系人
    public JsContentEntity wifiContent; //选择wifi
    public PermissionUtils permissionUtils;
    public String version;
    public String downloadUrl;
    public String urlPath;
    /**
     * Set by onReceivedError and read in onPageFinished to choose the error state; only the
     * error-view retry clears it.
     */
    public boolean hasLoadError; //标志网页是否出现错误
    public JsContentEntity locationContent; //选择地理位置
    /**
     * Request from JS_viewGoNativePage; both onResume and openNativePage's unsupported-page branch
     * reply on its port.
     */
    public JsContentEntity currentContent; //跳转原生界面

    /**
     * Set true by onPageStarted and reset before a retry load.
     */
    public boolean pageStarted; //标志网页是否开始加载
    public MenuItemEntity menuItem;
    public JsContentEntity pictureContent; //照片
    public DeviceInfoUtils deviceInfoUtils;
    /**
     * Holds whether NetWorkUtil reported a network at the last check (initView or a retry tap);
     * checkCache loads the page only when it is true.
     */
    public boolean cached;
    /**
     * Registered in initData and unregistered in onDestroy; it stays null when initData returns
     * early.
     */
    public SelectDataSucessReceiver selectReceiver;

    /**
     * 为接口对象提供方法来分发结果  选择联系人
     *
     * @param contactsEntity
     */
    public final void handleContactsResult(ContactsEntity contactsEntity) {
        // The port is read before the null check so a cancelled pick is still answered on the
        // request that opened the contact screen; this requires contactsContent to have been set
        // by JS_viewChooseCompanyContacts first, or reading port throws.
        int port = contactsContent.port;
        postLog("选择联系人后的操作  port:" + port);
        if (contactsEntity != null) {
            // A success reply wraps the entity with code 0 and JsConfig.js_success, the same shape
            // every success reply in this class uses.
            JsChildEntity jsChildEntity = new JsChildEntity(contactsEntity, 0, JsConfig.js_success);
            postLog("选择联系人后的操作  contactsEntity:" + contactsEntity.getName());
            jsInterationObject.stateSuccess(port, jsChildEntity);
        } else {
            postLog("选择联系人后的操作  stateError");
            jsInterationObject.stateError(port);
        }
    }

    /**
     * 处理选择手机通讯录联系人的结果
     */
    public final void handlePhoneContactsResult(ContactsEntity contactsEntity) {
        // Requires phoneContactsContent from a JS_viewChooseMobileContacts request; a null entity
        // becomes stateError on that request's port.
        int port = phoneContactsContent.port;
        postLog("选择手机通讯录联系人后的操作  port:" + port);
        if (contactsEntity != null) {
            JsChildEntity jsChildEntity = new JsChildEntity(contactsEntity, 0, JsConfig.js_success);
            postLog("选择wifi后的操作：contactsEntity != null  contactsEntityName" + contactsEntity.getName());
            jsInterationObject.stateSuccess(port, jsChildEntity);
        } else {
            postLog("选择wifi后的操作：contactsEntity == null  stateError");
            jsInterationObject.stateError(port);
        }
    }


    /**
     * 处理选择wifi的结果
     *
     * @param wifiEntity
     */
    public final void handleWifiResult(WifiEntity wifiEntity) {
        // Requires wifiContent from a JS_viewChooseWifi request; a null entity is answered with
        // stateError.
        int port = wifiContent.port;
        postLog("选择wifi后的操作：mJSwifiContent.port：" + port);
        if (wifiEntity != null) {
            JsChildEntity jsChildEntity = new JsChildEntity(wifiEntity, 0, JsConfig.js_success);
            postLog("选择wifi后的操作：wifiEntity != null   wifiEntityMac:" + wifiEntity.getMac() + "wifiEntityMac:" + wifiEntity.getMac());
            jsInterationObject.stateSuccess(port, jsChildEntity);
        } else {
            postLog("选择wifi后的操作：wifiEntity == null  stateError");
            jsInterationObject.stateError(port);
        }
    }

    /**
     * 处理选择的地理位置的结果
     *
     * @param locationEntity
     */
    public final void handleLocationResult(LocationEntity locationEntity) {
        // Requires locationContent from a JS_viewChooseLocation request; a null entity is answered
        // with stateError.
        int port = locationContent.port;
        postLog("选择位置后的操作  port:" + port);
        if (locationEntity != null) {
            JsChildEntity jsChildEntity = new JsChildEntity(locationEntity, 0, JsConfig.js_success);
            postLog("选择位置后的操作  locationEntity:" + locationEntity.getName());
            jsInterationObject.stateSuccess(port, jsChildEntity);
        } else {
            postLog("选择位置后的操作  stateError");
            jsInterationObject.stateError(port);
        }
    }


    /**
     * 处理选择图片的结果
     *
     * @param picturesEntity
     */
    public final void handlePicturesResult(final PicturesEntity picturesEntity) {
        // The port is captured before the worker thread starts, so the reply goes to the request
        // that was current when the result arrived, even if pictureContent is replaced meanwhile.
        final int port = pictureContent.port;
        postLog("选择图片后的操作  port" + port);
        final List<PictureEntity> items = picturesEntity.items;
        // An empty list is answered at once with stateError; picturesEntity and its items must be
        // non-null here.
        if (items.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // On the worker thread each item's compressed field starts as a file path and
                    // is replaced by base64 only when the cached path, the bitmap and the encoding
                    // all succeed; otherwise the path is left, so the reply can mix both forms.
                    for (int i = 0; i < items.size(); i++) {
                        PictureEntity picturechildEntity = items.get(i);
                        //这儿保存原图的路径
                        String originalPath = picturechildEntity.getCompressed();
                        if (!TextUtils.isEmpty(originalPath)) {
                            //压缩后的图片地址
                            String compressedPath = fileUtils.getCachedImagePath(originalPath);
                            Bitmap compressedBitmap = fileUtils.loadCachedBitmap(originalPath);
                            if (!TextUtils.isEmpty(compressedPath) && compressedBitmap != null) {
                                //转为base64
                                String base64String = fileUtils.encodeBitmapToBase64(compressedPath, compressedBitmap);
                                if (!TextUtils.isEmpty(base64String)) {
                                    picturechildEntity.setCompressed(base64String);
                                }
                            }
                        }
                    }
                    //主线程处理
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JsChildEntity jsChildEntity = new JsChildEntity(picturesEntity, 0, JsConfig.js_success);
                            postLog("选择图片后的操作  picturesEntity:" + picturesEntity.total);
                            jsInterationObject.stateSuccess(port, jsChildEntity);
                        }
                    });
                }
            }).start();
        } else {
            postLog("选择图片后的操作  stateError");
            jsInterationObject.stateError(port);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initView() {
        // Swipe-back is turned off, so leaving the page goes through the toolbar or the back key
        // and the page's own back handling.
        setSwipeBackEnable(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True from handleBackNavigation means neither the page's back action nor its
                // history consumed the tap, so the activity closes.
                if (handleBackNavigation()) {
                    finishToMain();
                }
            }
        });
        deviceInfoUtils = DeviceInfoUtils.getInstance();
        permissionUtils = new PermissionUtils(this);
        setupStateViewClick();
        postLog("");
        // The client and the bridge are attached here, before initData's checkCache can start the
        // first load.
        wvDetail.setWebViewClient(webViewClient);
        wvDetail.setWebChromeClient(new JsWebChromeClient(this));
        // Passing `handler` makes every bridge call arrive as a Message handled by the
        // Handler.Callback below.
        jsInterationObject = new JsInterationObject(handler, this);
        wvDetail.addJavascriptInterface(jsInterationObject, JsConfig.ObjectBridge);
        postLog("");
        // Network availability is sampled once here; checkCache in initData depends on this value.
        cached = NetWorkUtil.isNetworkAvailable(this);
    }

    @Override
    public void initData() {
        fileUtils = FileUtlis.getInstance();
        // Without extras or without a "data" menu item the method returns before the receiver is
        // registered and before any load, leaving an empty screen.
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            return;
        }
        fromNoticeOpen = bundle.getBoolean("fromNoticeOpen", false);
        menuItem = (MenuItemEntity) bundle.getSerializable("data");
        if (null == menuItem) {
            return;
        }
        // The menu item's path may be overridden by a stored address in applyStoredAddress.
        urlPath = menuItem.getPath();
        applyStoredAddress();
        // The previous log file is deleted so the log file written by postLog starts afresh for
        // this page.
        fileUtils.deleteHtmlLog();
        if (menuItem != null) {
            version = menuItem.getVersion();
            downloadUrl = menuItem.getDownload();
            postLog("小应用名称：" + menuItem.getTitleTxt() + "   mVersion：" + version + "     mDownload:" + downloadUrl);
        }
        postLog("mUrlPath：" + urlPath);
        // Marked false while this page is open; finishToMain and onDestroy set it back to true.
        GlobalConstant.isHybridActive = false;
        // Registered before the page loads so results from native screens the page opens are
        // caught.
        registerSelectReceiver();
        // The page loads once the menu item (its path) is read.
        checkCache();
    }

    /**
     * 首先检查缓存
     */
    public final void checkCache() {
        postLog("开始检查缓存");
        // Without a network the overlay is hidden and the error state shown; tapping that error
        // view re-checks the network and retries (setupStateViewClick).
        if (cached) {
            postLog("");
            loadContentPage();
        } else {
            postLog("");
            lltState.setVisibility(View.GONE);
            msvStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    public final void registerSelectReceiver() {
        //动态注册广播接收者
        selectReceiver = new SelectDataSucessReceiver();
        //注册广播接受者
        IntentFilter intentFilter = new IntentFilter();
        // These action strings must match the cases in SelectDataSucessReceiver.onReceive and the
        // broadcasts the native pickers send.
        intentFilter.addAction("select_approver");
        intentFilter.addAction("select_location");
        intentFilter.addAction("select_wifi");
        intentFilter.addAction("select_moblie");
        intentFilter.addAction("select_picture");
        intentFilter.addAction("cancleSelectPicture");
        // Registered as not exported, so only broadcasts sent from within this app reach the
        // receiver.
        ContextCompat.registerReceiver(this, selectReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 初始化H5内容
     */
    public final void loadContentPage() {
        // Status text is cleared before the load begins.
        tvState.setText("");
        postLog("");
        wvDetail.loadUrl(urlPath);
        // For the "html" model (case-insensitive) the overlay and spinner are dropped right away
        // and the title comes from the menu item; other models keep the overlay until the page
        // sends JS_viewHidePro. getModel must not return null.
        if (menuItem.getModel().equalsIgnoreCase("html")) {
            if (lltState.getVisibility() != View.GONE) {
                lltState.setVisibility(View.GONE);
            }
            pgWait.setVisibility(View.INVISIBLE);
            toolbar.setTitleText(menuItem.getTitleTxt(), true);
        }

    }

    /**
     * 手机返回键会被webView拦截，处理webView中的返回事件（JS返回事件、网页返回事件）。
     */
    public final boolean handleBackNavigation() {
        // Returns true only when the caller should close the activity. Without a back action:
        // history back gives false, no history gives true. "link" loads the action URL (false);
        // "app" gives true only for action "close"; any other type hands the action to the page on
        // port 0 (false).
        postLog("");
        if (backContent == null) {
            postLog("mJSbackContent == null  无事件类型");
            if (wvDetail.canGoBack()) {
                postLog("");
                wvDetail.goBack();
            } else {
                postLog("wvDetail.canGoBack()  的值为false");
                return true;
            }
        } else {
            postLog("mJSbackContent ！= null  有事件类型");
            if ("link".equals(backContent.type)) {
                postLog("");
                wvDetail.loadUrl(backContent.action);
            } else if ("app".equals(backContent.type)) {
                postLog("");
                if ("close".equals(backContent.action)) {
                    return true;
                }
            } else {
                ActionEntity actionEntity = new ActionEntity(backContent.action);
                JsChildEntity jsChildEntity = new JsChildEntity(actionEntity, 0, JsConfig.js_success);
                postLog("mJSInterationObject.stateSuccess(0, jsChildEntity);" + jsChildEntity.message + "  code:" + jsChildEntity.code);
                // Port 0 is used here rather than a stored request's port, so the page receives
                // this action without a pending request.
                jsInterationObject.stateSuccess(0, jsChildEntity);
            }
        }
        return false;
    }

    /**
     * MainActivity is opened first (only when fromNoticeOpen), then the flag is set, then the
     * activity finishes.
     */
    public final void finishToMain() {
        //从消息界面点击进入H5页面
        openMainActivity();
        //标记此时是否在hybrid界面
        GlobalConstant.isHybridActive = true;
        finishActivity(this);
    }

    public final void openMainActivity() {
        if (!fromNoticeOpen) {
            return;
        }
        postLog("");
        Bundle bundle = new Bundle();
        bundle.putBoolean(MainActivity.Companion.getFromRegisterKey(), false);
        openActivity(bundle,MainActivity.class);
    }

    /**
     * 标题右上角按钮界面
     */
    public final void performRightAction() {
        // With no action registered the tap does nothing. "link" loads the action URL; any other
        // type is sent back to the page on port 0.
        if (rightContent == null) {
            postLog("moreAction()+  mJStopRightContent == null");
            return;
        } else {
            postLog("moreAction()+  mJStopRightContent != null");
        }

        if ("link".equals(rightContent.type)) {
            postLog("moreAction() 匹配mJStopRightContent.type 开始loadUrl" + rightContent.action);
            wvDetail.loadUrl(rightContent.action);
        } else {
            ActionEntity actionEntity = new ActionEntity(rightContent.action);
            JsChildEntity jsChildEntity = new JsChildEntity(actionEntity, 0, JsConfig.js_success);
            postLog("moreAction() mJSInterationObject.stateSuccess(0:" + jsChildEntity.message + "  code:" + jsChildEntity.code);
            jsInterationObject.stateSuccess(0, jsChildEntity);
        }
    }

    /**
     * 启动照相功能（带参数）
     */
    public final void takePhoto2() {
        postLog("打开相机拍照 takePhoto() ");
        // Request code 3 routes the result through onActivityResult to handleCapturedPhoto, which
        // looks the image up under imageBaseName.
        MediaUtils.openCamera(this, 3, imageBaseName + ".png");
    }

    /**
     * 处理拍照返回的数据
     */
    public final void handleCapturedPhoto() {
        postLog("拍照结束后的操作");
        // Chain: cached bitmap exists, compress it, save on a worker thread, encode to base64 on
        // the UI thread, reply as a one-picture PicturesEntity; a missing bitmap or failed
        // compression answers stateError on the captured port.
        final int port = pictureContent.port;
        if (fileUtils.loadCachedBitmapWithLog(imageBaseName) != null) {

            postLog("拍照结束后的操作:图片存在");
            final String imagePath = fileUtils.getImageFilePath(imageBaseName);
            final Bitmap bitmap = compressImage(imagePath);
            if (bitmap != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        postLog("拍照结束后的操作:子线程保存图片");
                        // Saving runs off the UI thread; the returned path is then used for the
                        // base64 encoding.
                        final String savedPath = fileUtils.saveImageToCache(HybridActivity.this, imageBaseName, bitmap);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                postLog("拍照结束后的操作:主线程对保存的图片进行处理");
                                //列表添加图片
                                final List<PictureEntity> pictureEntities = new ArrayList<>();
                                postLog("拍照结束后的操作:主线程对保存的图片进行处理---转base64文件");
                                String base64String = fileUtils.encodeBitmapToBase64(savedPath, bitmap);
                                // The list holds the single captured picture, so the reply's total
                                // is 1.
                                pictureEntities.add(new PictureEntity(base64String));
                                if (pictureEntities.size() > 0) {
                                    PicturesEntity picturesEntity = new PicturesEntity(pictureEntities.size(), pictureEntities);
                                    JsChildEntity jsChildEntity = new JsChildEntity(picturesEntity, 0, JsConfig.js_success);
                                    postLog("图片添加完成");
                                    getJsInterationObject(HybridActivity.this).stateSuccess(port, jsChildEntity);
                                } else {
                                    postLog("");
                                    getJsInterationObject(HybridActivity.this).stateError(port);
                                }
                            }
                        });
                    }
                }).start();
            } else {
                postLog("拍照结束后的操作:图片不存在！！！");
                jsInterationObject.stateError(port);
            }

        } else {
            postLog("拍照结束后的操作:图片不存在！！！");
            jsInterationObject.stateError(port);
        }
    }

    /**
     * 选择地理位置
     */
    public final void openLocationSelect(int range) {
        // The range is passed under the map-drag key; the pick comes back as a "select_location"
        // broadcast.
        postLog("跳转到原生--请假:选择地理位置 selectLocation()");
        Bundle bundle = new Bundle();
        bundle.putInt(LocationSelectActivity.Companion.getMapCanDragKey2(), range);
        openActivity(bundle, LocationSelectActivity.class);
    }

    /**
     * 选择wifi
     */
    public final void openWifiSelect() {
        // The chosen network comes back as a "select_wifi" broadcast handled by handleWifiResult.
        postLog("跳转到原生--设置考勤方式:选择wifi selectLocation()");
        openActivity(WifiListActivity.class);
    }

    /**
     * 相册选取照片控件
     */
    public final void openAlbumPicker(int service) {

        postLog("跳转到原生--相册选取照片 selectPicFromAlbum()");
        Bundle bundle = new Bundle();
        // Only a positive count is passed as "selectPictureNum"; zero or less sends no count at
        // all. The picks return as a "select_picture" broadcast.
        if (service > 0) {
            bundle.putInt("selectPictureNum", service);
        }
        openActivity(bundle,PicturePickerActivity.class);
    }

    /**
     * 跳转到通讯录
     */
    public final void openAddressBook() {
        postLog("跳转到原生--外勤打卡:打开通讯录 selectAddressBook()");
        Bundle bundle = new Bundle();
        // An empty list is passed under "shopContacts"; the picked contact returns as a
        // "select_moblie" broadcast.
        ArrayList contactsList = new ArrayList();
        bundle.putSerializable("shopContacts", contactsList);
        openActivity(bundle,AddressBookActivityKt.class);
    }

    /**
     * 跳转到选择联系人界面
     */
    public final void openApproverSelect() {
        postLog("跳转到原生--请假:选择联系人  selectApprover()");
        Bundle bundle = new Bundle();
        // Shop index and name come from the current menu item, so menuItem must be set; the pick
        // returns as "select_approver".
        bundle.putInt(ContactsActivity.Companion.getShopIdKey(), menuItem.getCurrentShopIndex());
        bundle.putString(ContactsActivity.Companion.getShopNameKey(), menuItem.getCurrentShopName());
        openActivity(bundle,ContactsActivity.class);
    }

    public final void setupStateViewClick() {
        msvStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only taps in the error state retry. The network is re-checked; on success the
                // overlay returns, the error flag is cleared, timers paused by onReceivedError are
                // resumed, and the page reloads.
                if (msvStateView.getViewState() == MultiStateView.VIEW_STATE_ERROR) {
                    cached = NetWorkUtil.isNetworkAvailable(HybridActivity.this);
                    if (cached) {
                        lltState.setVisibility(View.VISIBLE);
                        hasLoadError = false;
                        wvDetail.resumeTimers();
                        pageStarted = false;
                        loadContentPage();
                    } else {
                        ToastUtils.show(HybridActivity.this, "");
                    }
                }
            }
        });
    }

    /**
     * 为H5选择图片提供获取容器
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        postLog("onActivityResult:requestCode:" + requestCode + "  resultCode:" + resultCode);
        // A cancelled camera capture (code 3) is answered with stateError on the pending picture
        // request before any other branch runs; pictureContent must be set.
        if (resultCode == RESULT_CANCELED && requestCode == 3) {
            jsInterationObject.stateError(pictureContent.port);
            return;
        }
        if (requestCode == 1) {
            if (null == uploadCallback)
                return;
            postLog("mUploadMessage");
            // Cancellation or missing data delivers null; the callback is then cleared so a later
            // result cannot reach it twice.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        } else if (requestCode == 2) {//5.0以上
            if (null == uploadCallbackLollipop)
                return;
            postLog("");
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The array form receives an empty array rather than null when nothing was picked.
            if (result != null) {
                uploadCallbackLollipop.onReceiveValue(new Uri[]{result});
            } else {
                uploadCallbackLollipop.onReceiveValue(new Uri[]{});
            }
            uploadCallbackLollipop = null;
        } else if (requestCode == 3) {
            postLog("CAPTURE_REQUEST_CODE");
            handleCapturedPhoto();
        }

    }

    @Override
    public void onBackPressed() {
        // False means the page or its history consumed the key, so the activity stays.
        if (!handleBackNavigation()) {
            return;
        }
        // In landscape the key only leaves fullscreen video; in portrait the activity closes
        // through finishToMain and then the default handling.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onHideCustomView();
        } else {
            finishToMain();
            super.onBackPressed();
        }
    }

    @Override
    @OnClick(R.id.toolbar_txt_btn)
    public void onClick(View v) {
        // Only the toolbar text button is routed here; it runs the page's registered top-right
        // action.
        switch (v.getId()) {
            case R.id.toolbar_txt_btn:
                postLog("点击右上角按钮");
                performRightAction();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The two fullscreen flags are swapped so exactly one of them is set for each orientation.
        switch (newConfig.orientation) {
            //横向
            case Configuration.ORIENTATION_LANDSCAPE:
                //修改横向展示UI
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        postLog("退出前清理webView的缓存");
        // Timers are resumed before destroying because WebView.pauseTimers applies to all WebViews
        // in the process, and onReceivedError may have paused them.
        wvDetail.resumeTimers();
        wvDetail.destroyWebView();
        postLog("退出前清理webView的缓存之后");
        GlobalConstant.isHybridActive = true;
        // The receiver is unregistered only if initData got far enough to register it.
        if (selectReceiver != null) {
            this.unregisterReceiver(selectReceiver);
        }
    }

    @Override
    public void onHideCustomView() {

        // The content layout is restored even when no custom view is attached.
        contentLayout.setVisibility(View.VISIBLE);
        if (customView == null) //不是全屏播放状态
            return;
        // The WebView is told the custom view is gone before the view is removed and the
        // orientation lock released.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        //清除记录
        msvStateView.removeView(customView);
        customView = null;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this activity for a new menu item; extras must be present. The new path gets the
        // stored-address override and loads directly, without checkCache.
        Bundle extras = intent.getExtras();
        menuItem = (MenuItemEntity) extras.getSerializable("data");
        if (menuItem == null) {
            return;
        }
        urlPath = menuItem.getPath();
        applyStoredAddress();
        postLog("mUrlPath：" + urlPath + "  在onNewIntent");
        // fromNoticeOpen is refreshed from the new intent, so finishToMain follows the latest
        // opener.
        fromNoticeOpen = extras.getBoolean("fromNoticeOpen", false);
        postLog("在onNewIntent中开始loadUrl");
        wvDetail.loadUrl(urlPath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 4 comes from the camera and storage request in JS_viewChooseImage; when all are
            // granted the stored picture request continues in pickPictures.
            case 4:
                if (permissionUtils.isAllGranted(grantResults)) {
                    postLog("权限结果中 赋予了相机权限，开始图片选中");
                    pickPictures();
                } else {
                    postLog("权限结果中  没有赋予相机权限");
                    showToast("");
                }
                SnackbarUtils.getInstance().dismiss();
                break;
            // Code 6 re-runs checkCache when granted; otherwise the error state is shown with code
            // 101. The permission snackbar is dismissed in both cases.
            case 6:
                if (permissionUtils.isAllGranted(grantResults)) {
                    postLog("权限结果中 赋予了存储权限，开始接下来的操作");
                    checkCache();
                } else {
                    postLog("权限结果中  没有赋予存储权限");
                    lltState.setVisibility(View.GONE);
                    msvStateView.setErrorState(101, "");
                }
                SnackbarUtils.getInstance().dismiss();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // One-shot: the flag is cleared before replying so later resumes send nothing;
        // currentContent must be set.
        if (returningFromNative) {
            postLog("从原生界面返回的小应用界面");
            returningFromNative = false;
            jsInterationObject.stateSuccess(currentContent.port);
        }
    }


    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

        contentLayout.setVisibility(View.GONE);
        // If a callback is already held, it is told the view is hidden and cleared, and the new
        // view is not added; customView still refers to the earlier view.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
            return;
        }
        customView = view;
        msvStateView.addView(customView);
        customViewCallback = callback;
        // The orientation lock is released so the device can rotate into landscape, where
        // onConfigurationChanged switches to fullscreen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

    }

    @Override
    public void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        postLog("选择图片:openFileChooserImpl()");
        // Stored for request code 1; only image content types are offered.
        uploadCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
    }

    @Override
    public void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        postLog("选择图片:openFileChooserImplForAndroid5()");
        // Stored for request code 2; the chooser wraps an image-only GET_CONTENT intent.
        uploadCallbackLollipop = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, 2);
    }

    /**
     * 清空返回及右上角按钮内容，重置标题
     */
    public final void resetContents() {
        postLog("");
        // Clears the page-registered back and top-right actions, then empties the toolbar title
        // and button text.
        if (backContent != null) {
            backContent = null;
        }
        if (rightContent != null) {
            rightContent = null;
        }
        String m = "";
        toolbar.setTitleText(m, false);
        toolbar.setTextBtnText(m);
    }

    /**
     * 收集log日志，主要用于Hybrid交互异常
     *
     * @param message
     */
    public void postLog(String message) {
        // Log lines travel as Messages to `handler`, whose case starts a new thread per line to
        // append to the log file, so lines from separate threads may land out of order.
        Message messageItem = new Message();
        messageItem.what = 1008611;
        messageItem.obj = message;
        handler.sendMessage(messageItem);
    }

    /**
     * 压缩图片
     */
    public final Bitmap compressImage(final String imagePath) {
        postLog("压缩图片操作");
        // Compresses to JPEG at quality 1 into the public Pictures folder; any exception yields
        // null, which handleCapturedPhoto answers with stateError.
        try {
            Bitmap compressedBitmap = new Compressor(this)
                    .setQuality(1)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsolutePath())
                    .compressToBitmap(new File(imagePath));
            postLog("压缩图片操作:  压缩sucess");
            return compressedBitmap;
        } catch (Exception e) {
            postLog("");
            return null;
        }
    }

    public final void loadUrlDecoded(final String url) {
        String str = "";
        // The decoded string is used only for the log; loadDecodedUrl below receives the original
        // url. If decoding fails the log shows an empty string.
        try {
            str = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        postLog("" + str);
        // The load is posted to the UI thread, where WebView calls must run.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                postLog("");
                wvDetail.loadDecodedUrl(url);
            }
        });

    }

    public final void showJumpDialog(final int service) {
        // Confirm opens the album with the limit, negative opens the camera, and cancel does
        // nothing, so the page gets no reply.
        AlertDialog alertDialog = AlertDisplayUtil.INSTANCE.showAlert(this, "", "", "", new AlertDisplayUtil.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                launchAlbumPicker(HybridActivity.this, service);
            }

            @Override
            public void onNegative() {
                launchTakePhoto(HybridActivity.this);
            }

            @Override
            public void onCancel() {

            }
        }, "");
        // The negative button is recoloured to match the theme.
        AlertDisplayUtil.INSTANCE.tintNegativeButtonTheme(this, alertDialog);
    }

    public final void openNativePage(int page) {
        postLog("跳转到原生界面goNativePage(int page)后的操作");
        // Page 1 opens the task center and sets returningFromNative so onResume replies success;
        // every other page number is answered at once with stateError.
        switch (page) {
            case 1:
                openActivity(TaskCenterActivityKt.class);
                postLog("去原生界面：打开任务中心");
                returningFromNative = true;
                break;
            default:
                postLog("去原生界面：返回错误--意思是当前版本中不支持这个跳转");
                jsInterationObject.stateError(currentContent.port);
                break;
        }
    }

    public final void pickPictures() {
        postLog("");
        // Two sources offer a choice dialog; otherwise the first entry decides, "album" or
        // "camera", and any other value does nothing. The from list must not be empty.
        final List<String> froms = pictureContent.from;
        postLog("" + froms.size());
        int limit = pictureContent.limit;
        if (froms.size() == 2) {
            showJumpDialog(limit);
        } else if (TextUtils.equals(froms.get(0), "album")) {
            postLog("");
            openAlbumPicker(limit);

        } else if (TextUtils.equals(froms.get(0), "camera")) {
            postLog("");
            takePhoto2();
        }
    }

    public final void applyStoredAddress() {
        // Only when LemonConfig.isEnabled, a non-empty value stored under "HUNHE" replaces
        // urlPath, and a toast announces it.
        if (!LemonConfig.isEnabled) {
            return;
        }
        String stored = DataStoreUtil.getInstance(this).getKeyStringValue("HUNHE", "");
        if (!TextUtils.isEmpty(stored)) {
            urlPath = stored;
            showToast("使用指定的地址");
        }
    }

    /**
     * 拓展的日志功能，网页内容加载的开启与否，主要是为了检查H5的报错
     */
    public WebViewClient webViewClient = new WebViewClient() {
        // Shows the error state if any error was reported during this load, otherwise the content
        // state; image loading is switched on if it was off.
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            postLog("onPageFinished--url:" + url);
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            if (hasLoadError) {
                lltState.setVisibility(View.GONE);
                if (msvStateView.getViewState() != MultiStateView.VIEW_STATE_ERROR)
                    msvStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            } else {
                if (msvStateView.getViewState() != MultiStateView.VIEW_STATE_CONTENT)
                    msvStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            postLog("onPageStarted--url:" + url);
            // Marks the first page start after a (re)load; setupStateViewClick resets it before
            // retrying.
            if (!pageStarted) {
                pageStarted = true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            postLog("onReceivedError--failingUrl:" + failingUrl);
            // The error is remembered for onPageFinished and timers are paused until a retry or
            // onDestroy resumes them.
            hasLoadError = true;
            wvDetail.pauseTimers();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            postLog("onReceivedSslError");
            // cancel() stops the load for any certificate error.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each navigation is loaded in this WebView and true is returned; the previous page's
            // back and top-right actions are dropped because they belonged to that page.
            view.loadUrl(url);
            postLog("shouldOverrideUrlLoading:" + url);
            if (getBackContent(HybridActivity.this) != null)
                setBackContent(HybridActivity.this, null);

            if (getRightContent(HybridActivity.this) != null)
                setRightContent(HybridActivity.this, null);
            return true;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request) {
            // Both overloads pass requests through unchanged.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {
            return super.shouldInterceptRequest(view, url);
        }
    };
    public WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs bridge requests and log lines. Each request case stores the JsContentEntity
            // first, because the result handlers later reply on its port.
            switch (msg.what) {
                case JsConfig.JS_viewHidePro:
                    // Hides the overlay and the spinner once the page reports it is ready.
                    if (lltState.getVisibility() != View.GONE) {
                        lltState.setVisibility(View.GONE);
                    }
                    pgWait.setVisibility(View.INVISIBLE);
                    postLog("");
                    break;
                case JsConfig.JS_viewShowPro:
                    // The spinner is shown only after the overlay is gone.
                    if (lltState.getVisibility() == View.GONE) {
                        pgWait.setVisibility(View.VISIBLE);
                        postLog("");
                    }
                    break;
                case JsConfig.JS_viewSetTitle://设置顶部标题
                    //获取H5传过来的小应用名称
                    String title = (String) msg.obj;

                    // The title is set only when it differs; the toolbar's current title must not
                    // be null.
                    if (!toolbar.getTitleTxt().equals(title)) {
                        toolbar.setTitleText(title, false);
                        postLog("" + title);
                    }
                    break;
                case 10://跳转到指定的界面
                    // msg.obj is an encoded URL; loadUrlDecoded decodes it for the log and loads
                    // it on the UI thread.
                    String url = (String) msg.obj;
                    loadUrlDecoded(url);
                    break;
                case JsConfig.JS_viewSetBackAction:
                    /**
                     * 收集操作事件，供回退时使用
                     */
                    postLog("");
                    // Kept for the next back press or JS back request.
                    backContent = (JsContentEntity) msg.obj;
                    break;
                case JsConfig.JS_viewChooseCompanyContacts://选择联系人
                    contactsContent = (JsContentEntity) msg.obj;
                    openApproverSelect();
                    break;
                case JsConfig.JS_viewChooseMobileContacts://选择手机通讯录联系人
                    phoneContactsContent = (JsContentEntity) msg.obj;
                    openAddressBook();
                    break;
                case JsConfig.JS_viewChooseImage: //照片
                    // Both camera and read-storage must already be granted to go on; otherwise all
                    // three permissions are requested with code 4 and onRequestPermissionsResult
                    // continues.
                    pictureContent = (JsContentEntity) msg.obj;
                    //需要相机权限
                    if (ContextCompat.checkSelfPermission(HybridActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(HybridActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        startPictureSelect(HybridActivity.this);
                    } else {
                        ActivityCompat.requestPermissions(HybridActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
                        SnackbarUtils.getInstance().show(HybridActivity.this, wvDetail, "", "用于用户上传图片辅助说明信息");
                        postLog("选择照片没有权限：弹出请求权限对话框");
                    }
                    break;
                case JsConfig.JS_viewChooseWifi: //选择wifi
                    wifiContent = (JsContentEntity) msg.obj;
                    openWifiSelect();
                    break;
                case JsConfig.JS_viewChooseLocation: //选择位置
                    locationContent = (JsContentEntity) msg.obj;
                    // The request's range is passed through to the location picker.
                    launchLocationSelect(HybridActivity.this, locationContent.range);
                    break;
                case JsConfig.JS_viewSetMoreAction://右上角按钮文字
                    rightContent = (JsContentEntity) msg.obj;
                    // The button text comes from the request; tapping it later runs
                    // performRightAction.
                    toolbar.setTextBtnText(rightContent.text);
                    postLog("右上按钮文字：" + rightContent.text);
                    break;
                case JsConfig.JS_viewShowToast:
                    String path = (String) msg.obj;
                    showToast(path);
                    postLog("" + path);
                    break;
                case JsConfig.JS_viewGoNativePage: //跳转到H5的原生界面
                    currentContent = (JsContentEntity) msg.obj;
                    // The page number is read from the request just stored.
                    int page = getCurrentContent(HybridActivity.this).page;
                    postLog("跳转到某个原生界面  page:" + page);
                    handleNativePage(HybridActivity.this, page);
                    break;
                case JsConfig.JS_viewReset://清空接口数据
                    resetContents();
                    break;
                case JsConfig.JS_viewBack://返回上一个界面
                    // Same rules as the back key; true means nothing on the page handled it, so
                    // the activity exits.
                    if (handleJsBack(HybridActivity.this)) {
                        postLog("返回上一个界面");
                        HybridActivity.exitToMain(HybridActivity.this);
                    }
                    break;

                case 1008611://log日志
                    final String logMessage = (String) msg.obj;
                    // Each log line is appended on its own new thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getFileUtils(HybridActivity.this).appendHtmlLog(logMessage);
                        }
                    }).start();
                    break;
                case 12://认证失败信息
                    String failure = (String) msg.obj;
                    postLog("" + failure);
                    // msg.obj carries the failure text shown in the dialog.
                    AlertDisplayUtil.INSTANCE.showUserInfoFailureDialog(HybridActivity.this, failure);
                    break;
            }
            return false;
        }
    });

    public class SelectDataSucessReceiver extends BroadcastReceiver {
        /**
         * Private, so only registerSelectReceiver creates it.
         */
        private SelectDataSucessReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            final Bundle guideBundle = intent.getExtras();
            // Broadcasts without an action or without extras are ignored, including a cancel,
            // which then sends the page no reply.
            if (TextUtils.isEmpty(action) || guideBundle == null) {
                return;
            }
            switch (action) {
                case "select_approver":
                    postLog("收到广播选择审批人");
                    // Each action reads its entity from its own extra key ("approver", "location",
                    // "wifi", "addressBook", "picture").
                    ContactsEntity selectApproverEntity = (ContactsEntity) guideBundle.getSerializable("approver");
                    dispatchContactsResult(HybridActivity.this, selectApproverEntity);
                    break;
                case "select_location":
                    postLog("收到广播选择位置");
                    LocationEntity locationEntity = (LocationEntity) guideBundle.getSerializable("location");
                    dispatchLocationResult(HybridActivity.this, locationEntity);
                    break;
                case "select_wifi":
                    postLog("收到广播选择wifi");
                    WifiEntity wifiEntity = (WifiEntity) intent.getExtras().getSerializable("wifi");
                    dispatchWifiResult(HybridActivity.this, wifiEntity);
                    break;
                case "select_moblie":
                    postLog("收到广播选择手机联系人");
                    ContactsEntity contactsEntity = (ContactsEntity) intent.getExtras().getSerializable("addressBook");
                    dispatchPhoneContactsResult(HybridActivity.this, contactsEntity);
                    break;
                case "select_picture"://选择图片后返回选择的图片
                    postLog("收到广播选择图片");
                    PicturesEntity picturesEntity = (PicturesEntity) intent.getExtras().getSerializable("picture");
                    dispatchPicturesResult(HybridActivity.this, picturesEntity);
                    break;
                //取消选择图片
                case "cancleSelectPicture":
                    postLog("");
                    // A cancelled picture pick is answered with stateError on the pending picture
                    // request's port.
                    getJsInterationObject(HybridActivity.this).stateError(getPictureContent(HybridActivity.this).port);
                    break;
            }
        }

    }

    /**
     * Static forwarders follow; each one calls the instance method or reads or writes the field of
     * the activity passed in.
     */
    public static boolean handleJsBack(HybridActivity ins) {
        return ins.handleBackNavigation();
    }

    public static void exitToMain(HybridActivity ins) {
        ins.finishToMain();
    }

    public static void launchLocationSelect(HybridActivity ins, int value) {
        ins.openLocationSelect(value);
    }

    public static void launchAlbumPicker(HybridActivity ins, int value) {
        ins.openAlbumPicker(value);
    }

    public static void handleNativePage(HybridActivity ins, int value) {
        ins.openNativePage(value);
    }

    /**
     * Shows the value as a toast.
     */
    public static void loadFallbackUrl(HybridActivity ins, String value) {
        ins.showToast(value);
    }

    public static void dispatchContactsResult(HybridActivity ins, ContactsEntity value) {
        ins.handleContactsResult(value);
    }

    public static void dispatchPhoneContactsResult(HybridActivity ins, ContactsEntity value) {
        ins.handlePhoneContactsResult(value);
    }

    public static void dispatchWifiResult(HybridActivity ins, WifiEntity value) {
        ins.handleWifiResult(value);
    }

    public static void dispatchLocationResult(HybridActivity ins, LocationEntity value) {
        ins.handleLocationResult(value);
    }

    public static void dispatchPicturesResult(HybridActivity ins, PicturesEntity value) {
        ins.handlePicturesResult(value);
    }

    public static void loadDecodedUrl(HybridActivity ins, String value) {
        ins.loadUrlDecoded(value);
    }

    public static void launchTakePhoto(HybridActivity ins) {
        ins.takePhoto2();
    }

    public static void launchApproverSelect(HybridActivity ins) {
        ins.openApproverSelect();
    }

    public static void launchAddressBook(HybridActivity ins) {
        ins.openAddressBook();
    }

    public static void launchWifiSelect(HybridActivity ins) {
        ins.openWifiSelect();
    }

    public static void startPictureSelect(HybridActivity ins) {
        ins.pickPictures();
    }

    public static void clearContents(HybridActivity ins) {
        ins.resetContents();
    }

    /**
     * Each setter returns the value it assigned.
     */
    public static JsContentEntity setCurrentContent(HybridActivity ins, JsContentEntity value) {
        return ins.currentContent = value;
    }

    public static JsContentEntity setContactsContent(HybridActivity ins, JsContentEntity value) {
        return ins.contactsContent = value;
    }

    public static JsContentEntity setPhoneContactsContent(HybridActivity ins, JsContentEntity value) {
        return ins.phoneContactsContent = value;
    }

    public static JsContentEntity setWifiContent(HybridActivity ins, JsContentEntity value) {
        return ins.wifiContent = value;
    }

    public static JsContentEntity setLocationContent(HybridActivity ins, JsContentEntity value) {
        return ins.locationContent = value;
    }

    public static JsContentEntity setBackContent(HybridActivity ins, JsContentEntity value) {
        return ins.backContent = value;
    }

    public static JsContentEntity setRightContent(HybridActivity ins, JsContentEntity value) {
        return ins.rightContent = value;
    }

    public static JsContentEntity setPictureContent(HybridActivity ins, JsContentEntity value) {
        return ins.pictureContent = value;
    }

    public static boolean setHasLoadError(HybridActivity ins, boolean value) {
        return ins.hasLoadError = value;
    }

    public static boolean setCached(HybridActivity ins, boolean value) {
        return ins.cached = value;
    }

    public static boolean setPageStarted(HybridActivity ins, boolean value) {
        return ins.pageStarted = value;
    }

    public static JsContentEntity getCurrentContent(HybridActivity ins) {
        return ins.currentContent;
    }

    public static JsContentEntity getLocationContent(HybridActivity ins) {
        return ins.locationContent;
    }

    public static JsContentEntity getBackContent(HybridActivity ins) {
        return ins.backContent;
    }

    public static JsContentEntity getRightContent(HybridActivity ins) {
        return ins.rightContent;
    }

    public static JsContentEntity getPictureContent(HybridActivity ins) {
        return ins.pictureContent;
    }

    public static boolean getHasLoadError(HybridActivity ins) {
        return ins.hasLoadError;
    }

    public static boolean isCached(HybridActivity ins) {
        return ins.cached;
    }

    public static boolean isPageStarted(HybridActivity ins) {
        return ins.pageStarted;
    }

    public static DeviceInfoUtils getDeviceInfo(HybridActivity ins) {
        return ins.deviceInfoUtils;
    }

    /**
     * Reloads the page through loadContentPage.
     */
    public static void reshowToast(HybridActivity ins) {
        ins.loadContentPage();
    }

    public static String getImageBaseName(HybridActivity ins) {
        return ins.imageBaseName;
    }

    public static FileUtlis getFileUtils(HybridActivity ins) {
        return ins.fileUtils;
    }

    public static JsInterationObject getJsInterationObject(HybridActivity ins) {
        return ins.jsInterationObject;
    }

    /**
     * Supplies the presenter for the base activity.
     */
    @NonNull
    @Override
    public NoticePresenter createPresenter() {
        return new NoticePresenter();
    }

}
