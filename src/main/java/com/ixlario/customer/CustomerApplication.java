/*
 * Sets up the process on start. It stores the one Application instance for getInstance, prepares
 * the storage paths once through StoragePaths, and gives the image loader its default
 * configuration so later displayImage calls work.
 */
package com.ixlario.customer;

import android.app.Application;

import com.ixlario.customer.util.StoragePaths;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化目录与图片加载器
 */
public class CustomerApplication extends Application {

    private static CustomerApplication instance;
    /** StoragePaths.init prefixes the paths again on each call: once a process, as on a device. */
    private static boolean pathsReady;

    public static CustomerApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (!pathsReady) {
            StoragePaths.init(this);
            pathsReady = true;
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
