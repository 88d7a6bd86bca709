/*
 * Keeps one process-wide instance that builds, on first use, a shared OkHttpClient with a 50 MB
 * disk cache and a common-header interceptor, plus one Retrofit proxy per API interface, each
 * cached in a field and returned on later calls. Base URLs are read only when a proxy is first
 * built, so later property changes do not reach it. Static helpers build the request signature and
 * user agent and evict one cached response. ApiCallback turns Retrofit's callbacks into
 * status-specific hooks, and its failure hooks default to onComplete.
 */
package com.obtetix.lib.kika.request;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.github.aurae.retrofit2.LoganSquareConverterFactory;
import com.ixvonix.lib.AdStyle;
import com.ixvonix.lib.CommonHeaderInterceptor;
import com.ixvonix.lib.DeviceIdUtils;
import com.ixvonix.lib.FileUtils;
import com.ixvonix.lib.LoggingInterceptor;
import com.ixvonix.lib.Logger;
import com.ixvonix.lib.Md5Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.internal.cache.InternalCache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Process-wide holder of the HTTP client and Retrofit interfaces; init must run before any
 * getter, or they throw.
 */
public class RequestManager {
    public static final String logTag = Logger.truncateTag("Request");

    /**
     * 52,428,800 bytes; OkHttp evicts old entries once the cache directory grows past this size.
     */
    private static final long cacheSize = 50 * 1024 * 1024;
    private static final String cacheDirName = "request-cache";

    private static final String devBaseUrl = "https://api-dev.service.example/v1/";
    private static final String baseUrl = "https://api.service.example/v1/";
    private static final String cdnUrl = "https://cdn.service.example/";
    private static final String cdnUrlAlt = "https://cdn.service.example/";

    /**
     * System properties that point the hosts elsewhere (a local stand-in server, say); read at
     * the first use of each API, defaulting to the constants above.
     */
    public static final String API_URL_SETTING = "kika.api.url";
    public static final String DEV_URL_SETTING = "kika.dev.url";
    public static final String CDN_URL_SETTING = "kika.cdn.url";

    private static RequestManager instance;

    /**
     * Guards only the lazy creation of httpClient; the synchronized getters lock the instance
     * itself, which is a different monitor.
     */
    private final Object cacheLock = new Object();

    private Context context;
    /**
     * Set by init and used only for the main API; the other proxies get a fresh factory from
     * createRetrofit.
     */
    private LoganSquareConverterFactory converterFactory;

    /**
     * Shared by every Retrofit proxy here, so all requests use one cache directory and one
     * connection pool.
     */
    private OkHttpClient httpClient;
    /**
     * May be preset through setKikaApi, in which case getKikaApi returns it without building one.
     */
    private KikaApi kikaApi;
    private HiLockerApi hiLockerApi = null;
    private KikaWallpaperApi kikaWallpaperApi = null;
    private KikaLauncherApi kikaLauncherApi = null;

    private RequestManager() {
    }

    /**
     * Synchronized on the class, so two threads that call it first still share one instance.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }

        return instance;
    }

    /**
     * Only objects not yet built see a new context: calling init again leaves an existing client,
     * with its interceptor and cache file, and any existing proxies unchanged.
     */
    public void init(@NonNull Context context) {
        this.context = context;
        converterFactory = LoganSquareConverterFactory.create();
    }

    void setKikaApi(KikaApi kikaApi) {
        this.kikaApi = kikaApi;
    }

    /**
     * The base URL is read only on the first call; the proxy keeps it for the life of the process
     * unless setKikaApi replaces it.
     */
    public synchronized KikaApi getKikaApi() {
        if (context == null) {
            throw new NullPointerException("Please call init(context) first");
        }

        if (kikaApi == null) {
            kikaApi = createKikaApi(getApiBaseUrl());
        }

        return kikaApi;
    }

    public synchronized HiLockerApi getHiLockerApi() {
        if (context == null) {
            throw new NullPointerException("Please call init(context) first");
        }
        if (hiLockerApi == null) {
            hiLockerApi = createHiLockerApi(getCdnUrl());
        }
        return hiLockerApi;
    }

    public synchronized KikaWallpaperApi getKikaWallpaperApi() {
        if (context == null) {
            throw new NullPointerException("Please call init(context) first");
        }
        if (kikaWallpaperApi == null) {
            kikaWallpaperApi = createKikaWallpaperApi(getCdnUrl());
        }
        return kikaWallpaperApi;
    }

    public synchronized KikaLauncherApi getKikaLauncherApi() {
        if (context == null) {
            throw new NullPointerException("Please call init(context) first");
        }
        if (kikaLauncherApi == null) {
            kikaLauncherApi = createKikaLauncherApi(getApiBaseUrl());
        }
        return kikaLauncherApi;
    }

    /**
     * Dev mode is checked on every call; for example, in dev with the dev property unset, this
     * returns devBaseUrl.
     */
    public static String getApiBaseUrl() {
        return AdStyle.isDevEnvironment() ? System.getProperty(DEV_URL_SETTING, devBaseUrl) : System.getProperty(API_URL_SETTING, baseUrl);
    }

    private static String getCdnUrl() {
        return System.getProperty(CDN_URL_SETTING, cdnUrl);
    }

    /**
     * Uses converterFactory from init; the context check in getKikaApi ensures init has run before
     * this is reached.
     */
    private KikaApi createKikaApi(@NonNull String baseUrl) {
        return new Retrofit.Builder()
                .client(getHttpClient())
                .addConverterFactory(converterFactory)
                .baseUrl(baseUrl)
                .build()
                .create(KikaApi.class);
    }

    /**
     * Uses a fresh converter factory rather than the one from init, so it works even if
     * converterFactory is unset.
     */
    @NonNull
    private Retrofit createRetrofit(@NonNull String baseUrl) {
        return new Retrofit.Builder()
                .client(getHttpClient())
                .addConverterFactory(LoganSquareConverterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    private HiLockerApi createHiLockerApi(@NonNull String baseUrl) {
        return createRetrofit(baseUrl).create(HiLockerApi.class);
    }

    private KikaWallpaperApi createKikaWallpaperApi(@NonNull String baseUrl) {
        return createRetrofit(baseUrl).create(KikaWallpaperApi.class);
    }

    private KikaLauncherApi createKikaLauncherApi(@NonNull String baseUrl) {
        // The baseUrl argument is not used; the CDN address from getCdnUrl is passed instead,
        // whatever getKikaLauncherApi supplies.
        return createRetrofit(getCdnUrl()).create(KikaLauncherApi.class);
    }

    /**
     * Fast path: once the client is built, it is returned without locking, and the second null
     * check inside the lock keeps two threads that both saw null from building two clients. It
     * reads context, so init must come first.
     */
    public OkHttpClient getHttpClient() {
        if (null == httpClient) {
            synchronized (cacheLock) {
                if (null == httpClient) {
                    final File cacheFile = FileUtils.getCacheFile(context, cacheDirName);
                    // Every request gets the common headers, a 15-second connect timeout, the
                    // size-limited disk cache and redirect following.
                    final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                            .addInterceptor(new CommonHeaderInterceptor(context))
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .cache(new Cache(cacheFile, cacheSize))
                            .followRedirects(true);

                    if (false) {
                        clientBuilder.addInterceptor(null);
                        clientBuilder.addInterceptor(new LoggingInterceptor());
                    }

                    httpClient = clientBuilder.build();
                }
            }
        }

        return httpClient;
    }

    /**
     * Joins the labels and values without separators and returns Md5Util's hash of the result; for
     * app key k, version 12 and device id d, the input is app_keykapp_version12duidd.
     */
    public static String generateSign(Context context) {
        String imei = DeviceIdUtils.getDeviceId(context);

        // A null Locale applies no localization; the version code is turned into a string first to
        // fit the %s slot.
        String originalStr = String.format((Locale) null, "app_key%1$sapp_version%2$sduid%3$s", AdStyle.getAppKey(), String.valueOf(AdStyle.getVersionCode()), imei);
        String sign = Md5Util.md5(originalStr);

        // At verbose level, both the plain input, including the device id, and the resulting hash
        // are logged.
        if (Logger.isVerboseLoggable(logTag)) {
            Log.v(logTag, String.format("sign original string %1$s %n%2$s", originalStr, sign));
        }

        return sign;
    }

    /**
     * With app name A, version 12, device id d, key k, US English, SDK 28 and 420 dpi, the result
     * is A/12 (d/k) Country/US Language/en System/android Version/28 Screen/420.
     */
    public static String buildUserAgent(Context context) {
        String country = Locale.getDefault().getCountry();
        // An empty country, as with a language-only locale, falls back to US; an empty language
        // falls back to en below.
        country = !TextUtils.isEmpty(country) ? country : "US";

        String language = Locale.getDefault().getLanguage();
        language = !TextUtils.isEmpty(language) ? language : "en";

        String imei = DeviceIdUtils.getDeviceId(context);

        // Read from the system resources, so this is the device's screen density, not one adjusted
        // for the given context.
        int dpi = Resources.getSystem().getDisplayMetrics().densityDpi;

        return String.format(Locale.US, "%s/%s (%s/%s) Country/%s Language/%s System/android Version/%s Screen/%s",
                AdStyle.getAppName(), String.valueOf(AdStyle.getVersionCode()), imei, AdStyle.getAppKey(),
                country, language, String.valueOf(Build.VERSION.SDK_INT),
                String.valueOf(dpi));
    }

    /**
     * Calls OkHttpClient's non-public internalCache() by reflection and removes the stored
     * response for this request, so the next identical call goes to the network. Any failure is
     * caught and only logged. This includes a missing method, or a client without a cache, where
     * the null result leads to a NullPointerException.
     */
    public static void removeCache(OkHttpClient client, Request request) {
        try {
            Method method = OkHttpClient.class.getDeclaredMethod("internalCache");
            method.setAccessible(true);

            Object cache = method.invoke(client);

            ((InternalCache) cache).remove(request);

            if (Logger.isVerboseLoggable(logTag)) {
                Log.v(logTag, "remove cache succeed!\n" + request.url());
            }
        } catch (Exception e) {
            Logger.logError(logTag, "remove cache failed", e);
        }
    }

    /**
     * Routes each Retrofit result to one hook: 2xx to onSuccess, 401 to onUnauthorized, other 4xx
     * to onClientError with a parsed Error, 5xx to onServerError, I/O failures to onIoFailure and
     * everything else to onError. The default failure hooks only call onComplete, so a subclass
     * that overrides one must call onComplete itself if it relies on it.
     */
    public static abstract class ApiCallback<T> implements Callback<T> {
        public abstract void onSuccess(Response<T> response, T result);

        /**
         * Never called after onSuccess or for a canceled call; it runs only through the default
         * failure hooks.
         */
        public void onComplete() {

        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            int code;
            if (null == response) {
                onError(new RuntimeException("Unexpected response empty"));
            } else if ((code = response.code()) >= 200 && code < 300) {
                onSuccess(response, response.body());
            } else if (code == 401) {
                onUnauthorized(response);
            } else if (code >= 400 && code < 500) {
                com.obtetix.lib.kika.request.RequestManager.Error error = null;

                final ResponseBody errorBody;
                // A parse error is logged and leaves error null; the mapper also returns null when
                // the body is not a JSON object.
                if (null != (errorBody = response.errorBody())) {
                    try {
                        InputStream is = null;
                        if (null != (is = errorBody.byteStream())) {
                            error = LoganSquare.parse(is, com.obtetix.lib.kika.request.RequestManager.Error.class);
                        }
                    } catch (Exception e) {
                        Logger.logError(logTag, "json parse error", e);
                    }
                }

                // Any 4xx without a readable error object gets errorCode -1 and the message
                // Unknown Error!.
                if (null == error) {
                    error = new com.obtetix.lib.kika.request.RequestManager.Error();
                    error.errorCode = -1;
                    error.errorMsg = "Unknown Error!";
                }

                // errMessage repeats error.errorMsg and is null when the server's object had no
                // errorMsg field.
                onClientError(response, error, error.errorMsg);

                Bundle bundle = new Bundle();
                bundle.putString("error_code", String.valueOf(code));
                bundle.putString("message", response.message());

                if (null != call && null != call.request()
                        && null != call.request().url()) {
                    bundle.putString("url", call.request().url().toString());
                }
            } else if (code >= 500 && code < 600) {
                // The body is not read for 5xx; the message is always the fixed text Server
                // Error!.
                onServerError(response, "Server Error!");

                Bundle bundle = new Bundle();
                bundle.putString("error_code", String.valueOf(code));
                bundle.putString("message", response.message());

                if (null != call && null != call.request()
                        && null != call.request().url()) {
                    bundle.putString("url", call.request().url().toString());
                }
            } else {
                // Only unexpected status codes are reported through Logger.logError.
                Throwable e = new RuntimeException("Unexpected response " + response);
                // Reached for codes below 200, from 300 to 399, and 600 or above.
                onError(e);

                Logger.logError(e, false);
            }
        }

        public void onUnauthorized(Response<T> response) {
            onComplete();
        }

        public void onClientError(Response<T> response, com.obtetix.lib.kika.request.RequestManager.Error error, String errMessage) {
            onComplete();
        }

        public void onServerError(Response<T> response, String errMessage) {
            onComplete();
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // A canceled call triggers no hook at all, not even onComplete.
            if (null != call && call.isCanceled()) {
                // cancel
            } else {
                // Network errors and timeouts arrive as IOException and go to onIoFailure; any
                // other throwable goes to onError.
                if (t instanceof IOException) {
                    onIoFailure((IOException) t);
                } else {
                    onError(t);
                }
            }
        }

        public void onIoFailure(IOException e) {
            onComplete();
        }

        public void onError(Throwable e) {
            onComplete();
        }
    }

    /**
     * Body of a 4xx response as read by the JSON mapper; errorCode stays 0 and errorMsg stays null
     * when a field is absent.
     */
    @JsonObject
    public static class Error {
        @JsonField
        public String errorMsg;

        @JsonField
        public int errorCode;
    }
}
