/*
 * OkHttp interceptor that rebuilds each outgoing request with User-Agent and sign headers computed
 * from the stored context, then passes it down the chain.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.obtetix.lib.kika.request.RequestManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the app's user agent and request sign to every API request.
 */
public class CommonHeaderInterceptor implements Interceptor {
    private final Context context;

    public CommonHeaderInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any earlier value of the same name, and both values are computed again
        // for every request.
        return chain.proceed(chain.request().newBuilder()
                .header("User-Agent", RequestManager.buildUserAgent(context))
                .header("sign", RequestManager.generateSign(context))
                .build());
    }
}
