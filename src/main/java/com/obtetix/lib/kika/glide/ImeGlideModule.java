/*
 * Glide module that configures image loading. applyOptions sets a size-capped disk cache under the
 * app cache directory and prefers RGB_565 decoding. registerComponents sends GlideUrl loads
 * through an OkHttp client that has its own HTTP response cache, and sends DataUrl models through
 * DataUrlLoader. The client is built on the first registration and reused by this module instance
 * afterwards.
 */
package com.obtetix.lib.kika.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixvonix.lib.DataUrlLoader;
import com.ixvonix.lib.FileUtils;
import com.ixvonix.lib.Logger;
import com.ixvonix.lib.OkHttpUrlLoader;
import com.obtetix.lib.kika.model.DataUrl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImeGlideModule implements GlideModule {

    private static final String TAG = "Glide";

    /**
     * 15 MB for OkHttp's HTTP response cache, which is separate from Glide's disk cache.
     */
    private static final long REQUEST_CACHE_SIZE = 15 * 1024 * 1024;

    private static final String DISK_CACHE_NAME = "ime-images";
    /**
     * 250 MB cap for Glide's disk cache in the DISK_CACHE_NAME folder.
     */
    private static final int DISK_CACHE_SIZE = 250 * 1024 * 1024;

    /**
     * Built lazily in registerComponents and kept so that a repeated registration on the same
     * instance reuses it.
     */
    private OkHttpClient client;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // With a null argument, Glide keeps its default options.
        if (builder == null || context == null) {
            return;
        }

        // If creating the disk cache factory throws, the error is logged and Glide keeps its
        // default disk cache; the decode format below is still set.
        try {
            DiskLruCacheFactory diskCacheFactory = new DiskLruCacheFactory(FileUtils.getCacheDirectory(context).getAbsolutePath(), DISK_CACHE_NAME, DISK_CACHE_SIZE);
            builder.setDiskCache(diskCacheFactory);
        } catch (Exception e) {
            Logger.logError(e);
        }

        // RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory at the cost of alpha
        // and colour depth.
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        if (glide == null || context == null) {
            return;
        }

        if (client == null) {
            File cacheFile = FileUtils.getCacheFile(context, "glide-request-cache");
            // The client connects within 15 s, reads within 25 s and follows redirects.
            client = new OkHttpClient.Builder()
                    .cache(new Cache(cacheFile, REQUEST_CACHE_SIZE))
                    .readTimeout(25, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // Any exception from the chain, runtime ones included, is wrapped in
                            // an IOException so it surfaces as an ordinary I/O error of the
                            // request.
                            try {
                                return chain.proceed(request);
                            } catch (Exception e) {
                                throw new IOException(e);
                            }
                        }
                    })
                    .build();
        }
        // Registering for GlideUrl replaces Glide's default network loader for those models with
        // the OkHttp-backed one.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.OkHttpUrlLoaderFactory(client));
        glide.register(DataUrl.class, InputStream.class, new DataUrlLoader.DataUrlLoaderFactory());
    }

    /**
     * Both callbacks return false, so Glide continues with its default handling of errors and of
     * loaded resources.
     */
    public static class EmptyRequestListener<R, T> implements RequestListener<R, T> {
        @Override
        public boolean onException(Exception e, R model, Target<T> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(T resource, R model, Target<T> target, boolean isFromMemoryCache, boolean isFirstResource) {
            return false;
        }
    }
}
