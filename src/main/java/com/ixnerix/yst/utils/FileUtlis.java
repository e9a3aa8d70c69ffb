/*
 * Manages the app's on-disk storage under one base directory: an image cache of PNG files keyed by
 * name, an HTML cache folder, per-name message subfolders and an HTML log file. It also has
 * helpers that download, decode, Base64-encode and unzip files. Every folder path is rebuilt from
 * baseDir on each call, and the folder is created if absent, so changing baseDir through
 * initBaseDir redirects all later calls. downloadAndSaveImage chains downloadBitmap into
 * saveImageToCache, and the load and path getters find those files again by the same name plus
 * .png. A divider-line text file in the app files folder is written and read apart from baseDir.
 */
package com.ixnerix.yst.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ixnerix.yst.base.YaoSTApplication;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import yst.ixnerix.library.utils.MD5;

public class FileUtlis {
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    public static FileUtlis instance;
    /**
     * Field initializers run before this body, so the external-storage default for baseDir is
     * replaced here by the application cache folder, where it stays until initBaseDir is called.
     */
    public FileUtlis(){
        baseDir = YaoSTApplication.getInstance().getCacheDir().getAbsolutePath();
    };

    public static FileUtlis getInstance(){
        if(instance == null)
            instance = new FileUtlis();
        return instance;
    }

    /**
     * Default only; the constructor overwrites it before any method can read it.
     */
    public String baseDir = Environment.getExternalStorageDirectory().getPath() + "/yst";
    public String imgCacheDirName = "imgcache";
    public String htmlCacheDirName = "htmlcache";
    public String separator = File.separator;
    public String messageDirName = "message";
    public String htmlZipName = "html.zip";



    /**
     * Points baseDir at yst inside the given context's private files folder and creates that
     * folder. Call this before the other methods, because folders and files made earlier stay
     * under the cache folder and are no longer found afterwards.
     */
    public void initBaseDir(Context context)
    {
        baseDir = context.getFilesDir().getPath().toString() + "/yst";
        File dir = new File(baseDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Removes <imageCacheDir>/<imageName>.png if it exists; a missing file is ignored.
     */
    public void deleteImage(String imageName){
        String cacheDir = getImageCacheDir();
        String path = cacheDir + separator + imageName + ".png";
        File f = new File(path);
        if(f.exists())
            f.delete();
    }

    public String getImageDir(){
        return getImageCacheDir();
    }

    public String getHtmlCacheDir(){
        String path = baseDir + separator + htmlCacheDirName;
        File f = new File(path);
        if(!f.exists()){
            f.mkdirs();
        }
        return path;
    }

    /**
     * Returns <messageDir>/<dirName>, creating it and any missing parents, so nested names such as
     * a/b also work.
     */
    public String getMessageSubDir(String dirName){
        String messageDir = getMessageDir();
        File file = new File(messageDir + separator + dirName);
        if(!file.exists()){
            file.mkdirs();
        }
        return file.getPath();
    }

    public String getImageCacheDir(){
        String path = baseDir + separator + imgCacheDirName;
        File f = new File(path);
        if(!f.exists()){
            f.mkdirs();
        }
        return path;
    }

    public String getMessageDir(){
        String path = baseDir + separator + messageDirName;
        File f = new File(path);
        if(!f.exists()){
            f.mkdirs();
        }
        return path;
    }

    /**
     * Each getter recreates its folder just before deleteRecursively removes it with its contents.
     * Both folders are therefore absent afterwards until the next getter call makes them again.
     */
    public void clearCaches()
    {
        deleteHtmlLog();
        deleteRecursively(new File(getImageCacheDir()));
        deleteRecursively(new File(getHtmlCacheDir()));
    }

    /**
     * Returns null when <name>.png is not in the image cache; BitmapFactory.decodeFile also yields
     * null for a file it cannot decode.
     */
    public Bitmap loadCachedBitmap(String name)
    {
        String cacheDir = getImageDir();
        String path = cacheDir + separator + name + ".png";
        File f = new File(path);
        if(f.exists())
        {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            return bitmap;
        }
        return null;
    }

    /**
     * Same lookup as loadCachedBitmap, with the full path written to the error log first.
     */
    public Bitmap loadCachedBitmapWithLog(String name)
    {
        String cacheDir = getImageCacheDir();
        String path = cacheDir + separator + name + ".png";
         Log.e("ppppp", path);
        File f = new File(path);
        if(f.exists())
        {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            return bitmap;
        }
        return null;
    }

    /**
     * Returns the path of <name>.png in the image cache, or null when it does not exist;
     * getImageFilePath gives the same result.
     */
    public String getCachedImagePath(String name)
    {
        String cacheDir = getImageDir();
        String path = cacheDir + separator + name + ".png";
        File f = new File(path);
        if(f.exists()) {
            return path;
        }else
            return null;
    }

    public String getImageFilePath(String name){
        String cacheDir = getImageCacheDir();
        String path = cacheDir + separator + name + ".png";
        File f = new File(path);
        if(f.exists()){
            return path;
        }else{
            return null;
        }
    }


    /**
     * Decodes the image at the URL; if the first stream decodes to null, a second connection is
     * opened and decoded once more. Any exception is printed, and the method returns whatever
     * bitmap was decoded before it, which is null when nothing decoded.
     */
    public Bitmap downloadBitmap(String imgPath)
    {
        URL aURL=null;
        Bitmap bmp = null;
        try {
            aURL = new URL(imgPath);
            InputStream is = aURL.openStream();
            try {
                bmp = BitmapFactory.decodeStream(is);
                if(null == bmp) {
                    InputStream is2 = aURL.openConnection().getInputStream();
                    try {
                        bmp = BitmapFactory.decodeStream(is2);
                    } finally {
                        is2.close();
                    }
                }
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return bmp;
        }
        return bmp;
    }


    /**
     * Writes bmp as PNG to <imageCacheDir>/<name>.png and returns its absolute path, or an empty
     * string on an I/O failure. The quality value has no effect because PNG is lossless.
     */
    public String saveImageToCache (Context context, String name, Bitmap bmp)
    {
        String cacheDir = getImageCacheDir();
        String path = cacheDir + separator + name + ".png";
        File f = new File(path);
        BufferedOutputStream bos = null;
        try{
            if(!f.exists())
                f.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(f));
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
            MediaUtils.scanFile(context, f);
            // The finally block runs before the caller receives this path, so bos.close() has
            // flushed the buffered PNG bytes by then.
            return f.getAbsolutePath();
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
            return "";
        }
        catch(IOException ioex){
            ioex.printStackTrace();
            return "";
        }
        finally {
            try {
                if(bos!=null){
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解压缩功能.
     * 将zipFile文件解压到folderPath目录下.
     * @throws Exception
     */
    public static void unzip(String zipFile, String folderPath) throws Exception {
        // Extracts each entry under folderPath, resolving every name through resolveZipEntry
        // first. A name that leads outside the folder throws IOException and stops extraction, and
        // entries written before that stay on disk. Parent folders are made only for directory
        // entries, so a file entry needs its folder listed earlier in the archive or createNewFile
        // throws.
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry zipEntry;
            String szName = "";
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                // Directory names end with a slash, which is dropped before resolving, e.g. img/
                // becomes img.
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = resolveZipEntry(folderPath, szName);
                    folder.mkdirs();
                } else {
                    File file = resolveZipEntry(folderPath, szName);
                    file.createNewFile();
                    // 获取文件的输出流
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        int len;
                        // Reads the current entry in 1024-byte chunks; inZip.read returns -1 at
                        // the end of this entry, not of the whole archive.
                        byte[] buffer = new byte[1024];
                        // 读取（字节）字节到缓冲区
                        while ((len = inZip.read(buffer)) != -1) {
                            // 从缓冲区（0）位置写入（字节）字节
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            inZip.close();
        }
    }

    /**
     * Returns the File for entryName under folderPath, or throws when its canonical path is
     * neither the folder itself nor inside it. The trailing separator on prefix stops a sibling
     * from passing: for folderPath /data/out, entry ../outx canonicalizes to /data/outx, which
     * starts with /data/out but not with /data/out/, so it is rejected.
     */
    private static File resolveZipEntry(String folderPath, String entryName) throws IOException {
        String basePath = new File(folderPath + File.separator).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        File file = new File(folderPath + File.separator + entryName);
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry outside target folder: " + entryName);
        }
        return file;
    }

     /**
      * Returns true only when a bitmap was downloaded and then saved. The cache name is MD5.md5 of
      * srcPath, so later lookups must pass that same value as the name.
      */
     public boolean downloadAndSaveImage(Context context, String srcPath){
        Bitmap bitmap = downloadBitmap(srcPath);


        String newPath = "";
        if(bitmap != null)
            newPath = saveImageToCache(context, MD5.md5(srcPath), bitmap);
        if(TextUtils.isEmpty(newPath))
            return false;
        else
            return true;
    }




    //编码成base64,如果路径无效,直接有bitmap进行转换
    public String encodeBitmapToBase64(String path, Bitmap bitmap)
    {
        // A non-empty path wins over the bitmap argument: the file is decoded, and if decoding
        // fails, null is returned even when a bitmap was passed.
        if(path != null && path.length() > 0)
        {
            bitmap = BitmapFactory.decodeFile(path);
        }

        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // Encoded as JPEG at quality 100, so any transparency is not kept; Base64.DEFAULT
            // breaks the output into lines.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            baos.flush();
            baos.close();
            byte[] bitmapBytes = baos.toByteArray();
            return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        } catch (Exception e) {
        } finally {
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when compressing or encoding threw, since the success path returns inside
        // the try.
        return null;
    }


    /**
     * Takes the text after the last '/'; without the extension it stops at the last '.', so
     * /a/b/photo.png gives photo.png or photo. A path whose file part has no dot, such as /a/c or
     * /a.b/c, makes substring throw, because the end index falls before the start.
     */
    public  String getFileName(String pathandname, boolean withExtension){
        int start = pathandname.lastIndexOf("/") + 1;
        return  withExtension ? pathandname.substring(start):pathandname.substring(start, pathandname.lastIndexOf("."));
    }


    /**
     * A non-empty log is appended as one line. An empty or null log truncates the file instead,
     * leaving just a newline, or the text null for a null log. Nothing is written unless external
     * storage is mounted, though the file lives under baseDir.
     */
    public void appendHtmlLog(String log){
        boolean makeupFirst = false;
        if(!TextUtils.isEmpty(log)){
            makeupFirst = true;
        }
        String newLine = log + "\n";
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = baseDir + "/htmllog.txt";
                FileOutputStream fos = new FileOutputStream(path, makeupFirst);
                fos.write(newLine.getBytes());
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same append-or-truncate rule as appendHtmlLog, but always in the app files folder and with
     * no storage check.
     */
    public void writeDividerLine(String log){
        boolean makeupFirst = false;
        if(!TextUtils.isEmpty(log)){
            makeupFirst = true;
        }
        String newLine = log + "\n";
        try {
            File file2 = YaoSTApplication.getInstance().getFilesDir();
            String path = file2.getCanonicalPath()+ "/default_divider_line.txt";
            FileOutputStream fos = new FileOutputStream(path, makeupFirst);
            fos.write(newLine.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the divider file's lines joined with no separator, so the line breaks
     * writeDividerLine adds are lost. A missing file yields a fixed placeholder message, and
     * unmounted external storage yields an empty string.
     */
    public String  readDividerLine(){
        StringBuffer sb = new StringBuffer("");
        try {
            //判断是否有SD卡
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String fileName = YaoSTApplication.getInstance().getFilesDir().getCanonicalPath()+ "/default_divider_line.txt";
                File file = new File(fileName);
                if (file.exists()) {
                    FileInputStream fis = new FileInputStream(file);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                    String str = null;
                    while ((str = reader.readLine()) != null) {
                        sb.append(str);
                    }
                    fis.close();
                }else{ //若文件不存在,写入默认信息
                    sb.append("该目录下文件不存在");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Uses the same path as appendHtmlLog, so it follows the current baseDir.
     */
    public void deleteHtmlLog()
    {
        String path = baseDir + "/htmllog.txt";
        File f = new File(path);
        if(f.exists())
            f.delete();
    }

    /**
     * Deletes children depth-first, then the file or folder itself; the first failure stops the
     * walk and returns false, leaving the rest in place. A path that does not exist also returns
     * false.
     */
    public boolean deleteRecursively(File file){
        if(file.isDirectory()){
            String[] children = file.list();
            if(children != null && children.length > 0){
                for(int i =0;i < children.length;i++){
                    boolean success = deleteRecursively(new File(file,children[i]));
                    if(!success)
                        return false;
                }
            }
        }
        return file.delete();
    }


    //校验链接是否合法
    public boolean isValidUrl(String check){
        Pattern pattern = Pattern.compile ("(http(s)?://)?[a-zA-Z0-9\\-]+(\\.[a-zA-Z0-9\\-]+)+([a-zA-Z0-9\\-\\.,@?^=%&:/~\\+#]*[a-zA-Z0-9\\-@?^=%&/~\\+#])?");
        Matcher matcher = pattern.matcher(check);
        return matcher.matches();
    }


}
