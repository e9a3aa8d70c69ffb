/*
 * Builds share parameters for each platform from content held in one shared instance, and passes
 * share SDK outcomes to a listener the caller supplies. Callers set content with setShareContent
 * and a listener with setListener, then call share. share builds ShareParams, registers this
 * object as the platform's action listener and starts the share. The SDK callbacks onComplete,
 * onCancel and onError become handler messages 1, 0 and -1, which the handler maps to onSuccess or
 * showMessage. Because the instance is shared, each setShareContent or setListener call replaces
 * what the previous caller set.
 */
package com.ixnerix.yst.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.orhanobut.logger.Logger;
import com.ixnerix.yst.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import yst.ixnerix.library.utils.WeakHandler;

/**
 * 功能:分享
 */

public class SharePlatformUtils implements PlatformActionListener {
    public String title;
    public String url;

    public void onShareStatus(String platformName, String content, String shareType){

    }
    public String imageUrl;
    public String text;
    public Context context;
    /**
     * Message codes: 1 calls onSuccess, 0 shows a cancel message, and -1 shows the String carried
     * in msg.obj. When no listener is set, every message is dropped.
     */
    public WeakHandler handler=new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (listener==null){
                return false;
            }
            switch (msg.what){
                case 1: listener.onSuccess();
                    break;
                case 0: listener.showMessage("取消分享!");
                    break;
                case -1:
                    // Only onError sends -1, and it always puts a String in obj, so this cast
                    // holds for messages sent by this class.
                    String obj= (String) msg.obj;

                    listener.showMessage(obj);
                    break;

            }
            return false;
        }
    });


    public SharePlatformUtils(Context context){
        this.context=context;
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

        handler.sendEmptyMessage(1);

    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        // The throwable and platform name go only to the log; the listener sees just the fixed
        // failure text.
        Log.e("分享失败",arg2.toString()+"---"+arg0.getName());
        Message message=new Message();
        message.what=-1;
        message.obj="分享失败!";
        handler.sendMessage(message);
    }

    public static SharePlatformUtils instance;


    /**
     * The first call fixes the context. It keeps the application context so the static instance
     * holds no activity, and contexts passed on later calls are ignored.
     */
    public static SharePlatformUtils getInstance(Context context){
        if(instance==null){
            synchronized (SharePlatformUtils.class){
                if(instance==null){
                    instance=new SharePlatformUtils(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
public boolean imageShare=false;
    /**
     * Stores every field used by the next share call and returns this for chaining; imgaeShare
     * selects the image branches in buildShareParams.
     */
    public SharePlatformUtils setShareContent(String title,String text,String imageUrl,String url,boolean imgaeShare){
        this.title=title;
        this.text=text;
        this.url=url;
        this.imageUrl=imageUrl;
        this.imageShare=imgaeShare;
        return this;
    }
    /**
     * Content comes from the fields, not from arguments, so setShareContent must come first.
     * Registering this object as listener before plat.share routes the result to the handler.
     */
    public void share(Platform plat){


        Platform.ShareParams sp=buildShareParams(plat,title,text,imageUrl,url);
        plat.setPlatformActionListener(this);
        plat.share(sp);

    }


    /**
     * Chooses fields by platform name; any platform other than Sina Weibo, QQ, Wechat or
     * WechatMoments gets empty params. The arguments supply the content, while imageShare is read
     * from the field.
     */
    public final Platform.ShareParams buildShareParams(Platform platform, final String title, final String content, final String imageUrl, final String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        if (platform.getName().equals(SinaWeibo.NAME)) {
            if (imageShare) {
                if (TextUtils.isEmpty(content)) {
                    sp.setText(title);
                } else {

                    sp.setText(content);
                }
            } else {
                if (TextUtils.isEmpty(content)) {
                    sp.setText(title + url); //分享文本
                } else {
                    sp.setText(content + url);
                }
            }

        } else if (platform.getName().equals(QQ.NAME)) {
            if (imageShare) {
                sp.setText(content);
                sp.setTitle(title); //标题设置
                // In image mode the title link prefers imageUrl and falls back to url when
                // imageUrl is empty.
                if (TextUtils.isEmpty(imageUrl)){
                    sp.setTitleUrl(url); //标题链接设置
                }else {
                    sp.setTitleUrl(imageUrl); //标题链接设置
                }


                // The launcher icon is copied to a file on every QQ image share, even when a
                // remote imageUrl ends up being used; if the copy fails the path is "".
                String absolutePath = copyImageToCache(R.mipmap.ic_launcher, context);


                if (TextUtils.isEmpty(imageUrl)) {
                    sp.setImagePath(absolutePath);
                } else {
                    if (imageUrl.contains("http://")||imageUrl.contains("https://")){
                        if (!platform.getName().equals(SinaWeibo.NAME)) {
                            sp.setImageUrl(imageUrl);
                        }
                    }else {
                        sp.setImagePath(absolutePath);
                    }
                }


            } else {
                sp.setTitleUrl(url); //标题链接设置
                if (TextUtils.isEmpty(content)) {
                    sp.setText(title);
                } else {
                    sp.setText(content);
                }
            }
        } else if (platform.getName().equals(WechatMoments.NAME)||platform.getName().equals(Wechat.NAME)){
            if (imageShare) {
                // Both modes send a web page; in image mode the page link is imageUrl when
                // present, else url.
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(title);
                if (!TextUtils.isEmpty(imageUrl)) {
                    sp.setUrl(imageUrl); //标题链接设置
                }else {
                    sp.setUrl(url); //标题链接设置
                }
                if (!TextUtils.isEmpty(content)) {
                    sp.setText(content);
                }

            } else {
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setUrl(url); //标题链接设置
            }
            // Title and non-empty content are set after both branches, so they also apply to plain
            // shares.
            sp.setTitle(title); //标题设置
            if (!TextUtils.isEmpty(content)) {
                sp.setText(content);
            }
        }

        return sp;
    }

    /**
     * 获取cache路径
     */
    public final String copyImageToCache(Integer resId, Context mContext) {

        // Copies a raw resource to share_default.png in the image cache directory and returns that
        // path, or "" if any step throws or the file is missing afterwards. Before copying, it
        // deletes every file directly in the app files directory whose absolute path contains
        // ".png" anywhere, along with any earlier share_default.png.
        String path = null;
        try {
            String picPath = FileUtlis.getInstance().getImageCacheDir();

            File filePic = new File(picPath);
            if (!filePic.exists()) {
                filePic.mkdirs();
            }
            path = filePic.getPath() + "/share_default.png";
            Logger.d("图片copy路径---->" + path);
            File filesDir = new File(mContext.getFilesDir().getAbsolutePath());
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }
            File[] files = filesDir.listFiles();
            for (File file : files) {
                if (file.getAbsolutePath().contains(".png")) {
                    file.delete();
                }
            }

            File file = new File(path);
            if (file.exists()) file.delete();
            InputStream inputStream = mContext.getResources().openRawResource(resId);
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            byte[] buffer = new byte[8192];
            int count = 0;
            System.out.println("3");
            // Copies in 8 KB chunks until read returns no more bytes.
            while ((count = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, count);
                System.out.println("4");
            }
            fileOutputStream.close();
            inputStream.close();
            File file1 = new File(path);
            if (file1.exists()) {
                return path;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Shared by every caller of the singleton and replaced by each setListener call.
     */
    public SharePlatformListener listener;

    public SharePlatformUtils setListener(SharePlatformListener listener) {
        this.listener = listener;
        return this;
    }

/**
 * Receives share outcomes through the handler: onSuccess on completion, and showMessage with a
 * cancel or failure text otherwise.
 */
public interface SharePlatformListener {
    void showMessage(String message);

    void onSuccess();
}
}
