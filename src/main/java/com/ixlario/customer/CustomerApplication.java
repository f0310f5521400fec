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

    public static CustomerApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        StoragePaths.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
