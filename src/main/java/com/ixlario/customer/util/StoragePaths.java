/*
 * Holds the app's storage paths, which start as relative fragments and become absolute only when
 * init runs, so init must be called before any path is read.
 */
package com.ixlario.customer.util;

import android.content.Context;
import android.os.Environment;

public class StoragePaths {

	/**
	 * sdcard的根目录
	 */
	private static String	storageRoot		= Environment.getExternalStorageDirectory()
													.getPath();

	/**
	 * 应用程序目录
	 */
	public static String	appDir			= "/homeapp";

	/**
	 * 视频目录
	 */
	public static String	videoDir		= "/video";

	/**
	 * 音频目录
	 */
	public static String	audioDir		= "/audio";

	/**
	 * 图片目录
	 */
	public static String	pictureDir		= "/picture";

	/**
	 * 相对于图片目录的头像文件.
	 */
	public static String	headFile		= "/head.png";

	/**
	 * 相对于应用目录的apkFile文件.
	 */
	public static String	apkFile			= "/homeapp.apk";

	/**
	 * 应用目录上下文
	 */
	private static Context	context;

	/**
	 * 应用程序目录处理,检查sd卡是否可用 ,如果可用则返回存放在sd上的目录,否则返回在缓存目录
	 * 
	 * @return 应用程序目录
	 */
	private static String resolveAppDir() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return storageRoot + appDir;
		} else {
			return context.getCacheDir().getPath() + appDir;
		}
	}

	/**
	 * 初始化各目录.
	 * 
	 * @param cxt
	 *            上下文
	 */
	public static void init(Context cxt) {
		context = cxt;
		// context must be set first, because resolveAppDir falls back to its cache directory when
		// external storage isn't mounted.
		appDir = resolveAppDir();
		// Each line prepends to the current value, so a second init would prefix the paths again.
		// Example: with root "/storage", pictureDir becomes "/storage/homeapp/picture", and
		// headFile, built after it, becomes "/storage/homeapp/picture/head.png".
		videoDir = appDir + videoDir;
		audioDir = appDir + audioDir;
		pictureDir = appDir + pictureDir;
		headFile = pictureDir + headFile;
		apkFile = appDir + apkFile;
	}
}
