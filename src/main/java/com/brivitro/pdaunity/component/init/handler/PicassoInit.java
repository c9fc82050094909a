/*
 * Default-order handler that points the image compressor at the image cache directory. It then
 * installs a Picasso instance backed by an OkHttp disk cache.
 */
package com.brivitro.pdaunity.component.init.handler;

import android.app.Application;
import android.graphics.Bitmap;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.brivitro.pdaunity.component.init.engine.AppInit;
import com.brivitro.pdaunity.component.init.engine.InitHandler;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.utils.FileCenter;
import com.brivitro.pdaunity.component.utils.image.compress.ImageCompress;
import com.brivitro.pdaunity.component.utils.image.compress.ImageCompressConfig;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * <p>
 * Description: Picasso初始化
 */
@AppInit
public class PicassoInit implements InitHandler
{
    @Override
    public void init(Application application)
    {
        XLog.d(TAG, "初始化Picasso");

        ImageCompressConfig imageCompressConfig = new ImageCompressConfig();
        imageCompressConfig.outDir = FileCenter.getImageCachePath();
        ImageCompress.getInstance().init(imageCompressConfig);

        long maxMemory = Runtime.getRuntime().maxMemory();
        // The cache is sized at one eighth of the maximum heap. For example, a 256 MB heap gives a
        // 32 MB cache, in the same directory the compressor writes to.
        long maxSize = maxMemory / 8;
        OkHttpClient builder = new OkHttpClient.Builder()
                .cache(new Cache(new File(FileCenter.getImageCachePath()), maxSize)).build();
        Picasso picasso = new Picasso
                .Builder(application)
                .defaultBitmapConfig(Bitmap.Config.ARGB_8888)
                .downloader(new OkHttp3Downloader(builder))
                .build();
        try
        {
            // Picasso lets the singleton be set only once. If it is already set, the exception is
            // printed and the existing instance stays.
            Picasso.setSingletonInstance(picasso);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        XLog.d(TAG, "初始化Picasso完成");
    }
}
