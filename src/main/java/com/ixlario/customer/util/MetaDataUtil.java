/*
 * Static helpers for manifest meta-data and the app version, image size and cropping, saving an
 * avatar, installing an apk, measuring and clearing caches, and formatting timestamps. The cache
 * helpers share two recursive file walkers: sizeOf sums file lengths and delete empties a
 * directory tree.
 */
package com.ixlario.customer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ixlario.customer.CustomerApplication;
import com.ixlario.customer.data.PointF2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 应用信息、图片与缓存工具
 */
public class MetaDataUtil {

    /**
     * Matches a /w/<digits>/h/<digits> segment anywhere in an image URL.
     */
    private static final Pattern SIZE = Pattern.compile("/w/(\\d+)/h/(\\d+)");

    /** 读取AndroidManifest中的meta-data；context为null时用应用上下文 */
    public static String getMetaValue(Context context, String key) {
        // A null context falls back to the application instance.
        Context ctx = context != null ? context : CustomerApplication.getInstance();
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(
                    ctx.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null both when the app has no meta-data and when the key is absent.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 从图片地址的 /w/宽/h/高 中取出图片尺寸；没有时按正方形 */
    public static PointF2 getPictureSize(String url) {
        // For ".../w/640/h/480/x.jpg" this gives (640, 480); a null or non-matching URL gives (1,
        // 1), a square ratio.
        Matcher m = SIZE.matcher(url == null ? "" : url);
        if (m.find()) {
            return new PointF2(Float.parseFloat(m.group(1)), Float.parseFloat(m.group(2)));
        }
        return new PointF2(1, 1);
    }

    /** 安装下载的apk */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /** 裁剪图片为150x150，结果以"data"返回 */
    public static void cropPhoto(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // An aspect of 1:1 with a 150x150 output gives a square crop, and return-data asks for the
        // bitmap in the result's "data" extra.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 把头像保存为JPEG文件，返回文件路径 */
    public static String saveBitmapToSD(Bitmap bitmap) {
        // The name is the current time in milliseconds, so each call writes a new file.
        File file = new File(StoragePaths.pictureDir, System.currentTimeMillis() + ".jpg");
        // Creates the picture directory when it does not exist yet.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                // Closing in finally releases the stream even when compress throws.
                out.close();
            }
        } catch (IOException e) {
            LogUtil.d("MetaDataUtil", "saveBitmapToSD: " + e);
        }
        return file.getPath();
    }

    /** 缓存大小，如 "1.25MB" */
    public static String getTotalCacheSize(Context context) {
        // Adds the external cache to the internal one when the external cache exists.
        long size = sizeOf(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            size += sizeOf(context.getExternalCacheDir());
        }
        // For 1310720 bytes: 1310720 / 1024 / 1024 = 1.25, giving "1.25MB"; Locale.US keeps "." as
        // the decimal separator.
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }

    public static void clearCache(Context context) {
        delete(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            delete(context.getExternalCacheDir());
        }
    }

    /** 毫秒时间戳转为 "yyyy-MM-dd HH:mm" */
    public static String strToTime(String time) {
        try {
            // The locale affects only the date symbols, while the device's default time zone
            // decides the hour.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(time)));
        } catch (NumberFormatException e) {
            // A non-numeric input such as "abc" gives "".
            return "";
        }
    }

    private static long sizeOf(File f) {
        // A missing file or directory counts as 0 bytes.
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long size = 0;
        File[] children = f.listFiles();
        // listFiles returns null when a directory can't be read, and that directory then adds
        // nothing.
        if (children != null) {
            for (File c : children) {
                size += sizeOf(c);
            }
        }
        return size;
    }

    private static void delete(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File c : children) {
            if (c.isDirectory()) {
                // Subdirectories are emptied first because File.delete removes only empty
                // directories; the top directory itself is kept.
                delete(c);
            }
            c.delete();
        }
    }
}
