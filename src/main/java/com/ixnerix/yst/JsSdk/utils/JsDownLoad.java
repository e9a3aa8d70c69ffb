/*
 * Keeps an offline copy of a zipped web page and a per-resource file cache for a WebView.
 * isRepeatDown compares a stored menu item's version with a new one to decide whether the zip must
 * be fetched, and downLoad saves it into the HTML cache directory, unzips it beside itself and
 * loads its index.html, signalling start and failure through the handler. operateAboutCache is
 * called per resource URL: it picks a cache subfolder and MIME type from the file name, then
 * either serves the cached file or starts a background thread that downloads it for later
 * requests. Progress text is posted to the handler as messages.
 */
package com.ixnerix.yst.JsSdk.utils;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import com.ixnerix.yst.entity.company.MenuItemEntity;
import com.ixnerix.yst.utils.FileUtlis;
import com.ixnerix.yst.weight.CustomWebView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import okhttp3.Call;

import yst.ixnerix.library.utils.DataStoreUtil;
import yst.ixnerix.library.utils.MD5;
import yst.ixnerix.library.utils.WeakHandler;

public class JsDownLoad {
    /**
     * Full path of the zip; the same path minus its last four characters is the folder it is
     * unzipped into.
     */
    private String zipFile;
    private String zipName;
    private FileUtlis fileUtlis;
    /**
     * handler and context are set only by the two-argument constructor; downLoad sends through
     * handler and isRepeatDown passes context to DataStoreUtil.
     */
    private WeakHandler handler;
    private Context context;

    public JsDownLoad(WeakHandler handler, Context context){
        this.handler = handler;
        this.context = context;
        init();
    }

    public JsDownLoad() {
        super();

        init();
    }

    /**
     * Both constructors call this, so zipName and zipFile exist before any other method runs; for
     * example, a cache dir /x/html and zip name page.zip give zipFile /x/html/page.zip.
     */
    private void init() {
        this.fileUtlis = FileUtlis.getInstance();
        zipName = fileUtlis.htmlZipName;
        zipFile = fileUtlis.getHtmlCacheDir()+ "/"+zipName;
    }

    /**
     * Returns true when the zip must be fetched: nothing stored yet or a different version, or the
     * same version but no zip on disk. It returns false only for a matching version with the zip
     * present. The new item is stored as soon as the version differs, not after a download
     * succeeds.
     */
    public boolean isRepeatDown(MenuItemEntity newValue){
        //判断是否需要重复下载
        MenuItemEntity cache = (MenuItemEntity) DataStoreUtil.getInstance(context).loadObject("notice");
        if(cache!=null && newValue.getVersion().equals(cache.getVersion())){ //版本一致
            String af = fileUtlis.getHtmlCacheDir()+ "/"+ fileUtlis.htmlZipName;
            File file = new File(af);
            // The version matches but the zip is not in the cache dir, so it is fetched again.
            if(!file.exists()){
                return true;
            }
        }else{
            DataStoreUtil.getInstance(context).saveObject("notice",newValue); //版本不一致
            return true;
        }
        return false;
    }

    public String getLocalHtmlPath(){
        //解压完后的路径
        return "file://"+zipFile.substring(0,zipFile.length()-4)+"/index.html";
    }

    /**
     * Sends message 6, then fetches url through OkHttpUtils into the HTML cache dir under zipName.
     * On success it unzips and loads the page into webview; a download error sends message 5.
     */
    public void downLoad(String url, CustomWebView webview){
        handler.sendEmptyMessage(6);
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(fileUtlis.getHtmlCacheDir(), zipName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onResponse(File response, int id) {
                try {
                    //解压到去掉后缀的同名目录
                    FileUtlis.unzip(zipFile,zipFile.substring(0,zipFile.length()-4));
                    //解压完后的路径+/index.html
                    webview.loadUrl("file://"+zipFile.substring(0,zipFile.length()-4)+"/index.html");
                } catch (Exception e) {
                    e.printStackTrace();
                    // An unzip or page-load failure is reported with the same message 5 as a
                    // network error.
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // Total size and progress go only to the log at error level; they are not passed
                // to the handler.
                Log.e("-->",total+" "+progress);
            }
        });
    }

    //离线缓存
    public static WebResourceResponse operateAboutCache(WebResourceResponse webResourceResponse, String url, String cachePath, boolean getResponseWithCache, WeakHandler handler) {
        //按链接里的文件后缀确定缓存目录和类型,比如js,css,jpg
        String fileName = MD5.md5(url) + url.substring(url.lastIndexOf("/")+1); //链接的MD5在前，不同路径下的同名文件各自缓存
        // fileName is the URL's MD5 followed by everything after its last slash, query included;
        // for example, …/app.js?v=2 becomes <md5>app.js?v=2, which takes the js branch below. Any
        // name matching no branch leaves type empty, and the incoming response is returned
        // unchanged.
        String type = "";
        // Branches are tested in order with contains, so the first match wins; .css anywhere in
        // the name, even in a query, selects the css folder.
        if (fileName.contains(".css")){
            fileName = "assets/css/" +fileName;
            type = "text/css";
        }else if(fileName.endsWith(".js") || fileName.contains(".js?")){
            fileName = "assets/js/" +fileName;
            type = "application/javascript";
        }else if(fileName.contains(".gif")){
            fileName = "assets/img/" +fileName;
            type = "image/gif";
        }else if(fileName.contains(".bmp")){
            fileName = "assets/img/" +fileName;
            type = "image/bmp";
        }else if(fileName.contains(".png")){
            fileName = "assets/img/" +fileName;
            type  = "image/png";
        }else if(fileName.contains(".ico")){
            fileName = "assets/img/" +fileName;
            type  = "image/x-icon";
        }else if(fileName.contains(".jpeg")||fileName.contains(".jpg")){
            fileName = "assets/img/" +fileName;
            type = "image/jpeg";
        }
        // Only recognised types reach the cache, which returns either a cached response or the
        // response passed in.
        if (!TextUtils.isEmpty(type)){
            sendMsg(handler,"需要缓存--type是："+type+"  fileNmae:"+fileName);
            //需要进行缓存处理
            webResourceResponse = getWebResourceResponse(webResourceResponse,url,cachePath,getResponseWithCache,fileName,type,handler);
            return webResourceResponse;
        }
        return webResourceResponse;
    }

    /**
     * Posts a text with what code 1008611. A new Message is built on each call.
     */
    private static void sendMsg(WeakHandler handler, String msg) {
        Message message = new Message();
        message.obj = msg;
        message.what = 1008611;
        handler.sendMessage(message);
    }

    /**
     * Serves cachePath/fileName when getResponseWithCache is set and the file exists, wrapping a
     * FileInputStream with the given MIME type and UTF-8. Otherwise it starts a download thread
     * and returns the incoming response, so the first request for a resource is not answered from
     * this cache.
     */
    private static WebResourceResponse getWebResourceResponse(WebResourceResponse webResourceResponse, String url, String cachePath, boolean getResponseWithCache, String fileName, String type, WeakHandler handler) {
        //是否缓存,如果有缓存的话,直接读取缓存
        String cacheFilePath = cachePath+"/"+fileName;
        final File cacheFile = new File(cacheFilePath);
        //取文件所在的文件夹来保存下载的文件,如果文件夹不存在的话,创建文件夹.
        File cacheFileParent = cacheFile.getParentFile();
        // fileName carries an assets/… prefix, so its subfolder is created before any read or
        // download.
        if (!cacheFileParent.exists()){
            cacheFileParent.mkdirs();
        }
        // With getResponseWithCache false, a download is started on each call even when the file
        // exists.
        if (getResponseWithCache && cacheFile.exists()){
            //有缓存的话,fileinputstream 读取缓存的url文件, new WebResourceResponse(tempType,encoding,fileinputStream);
            sendMsg(handler,"本地缓存存在");
            try {
                FileInputStream fileInputStream = new FileInputStream(cacheFile);
                sendMsg(handler,"准备返回缓存的WebResourceResponse");
                // The stream is handed to the returned response and is not closed here.
                webResourceResponse = new WebResourceResponse(type,"UTF-8",fileInputStream);
            }catch (Exception e){
                // If the file cannot be opened, the incoming response is returned unchanged.
                sendMsg(handler,"返回缓存的WebResourceResponse失败");
                e.printStackTrace();
            }
        }else {
            sendMsg(handler,"本地缓存不存在，开线程下载");
            //文件不存在或者已经不需要缓存,则开线程进行文件下载
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //建立下载文件流
                    File tempFile = new File(cacheFile.getPath() + ".tmp");
                    InputStream inputStream = null;
                    BufferedOutputStream bufferedOutputStream = null;
                    try {
                        // Writing to a .tmp sibling first means a partial download never passes
                        // the exists check above.
                        tempFile.createNewFile();
                        inputStream = new URL(url).openStream();
                        bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(tempFile));
                        // Copies the stream in 1024-byte chunks until read returns -1 at the end
                        // of the stream.
                        byte[] buffer = new byte[1024];
                        int length = -1;
                        while ((length = inputStream.read(buffer)) != -1){
                            bufferedOutputStream.write(buffer,0,length);
                        }
                        // Both streams are closed before the rename so the whole file is on disk;
                        // closeQuietly in finally swallows any error from closing them a second
                        // time.
                        inputStream.close();
                        bufferedOutputStream.close();
                        // If the rename fails, the temp file is removed and no cache entry
                        // remains, so a later request downloads again.
                        if (!tempFile.renameTo(cacheFile)) {
                            tempFile.delete();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Any IOException, including a malformed URL, deletes the partial temp
                        // file.
                        tempFile.delete();
                    } finally {
                        closeQuietly(inputStream);
                        closeQuietly(bufferedOutputStream);
                    }
                }
            }).start();
        }
        return webResourceResponse;
    }

    /**
     * Closes a possibly null stream and ignores IO errors, so cleanup in finally cannot throw.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
