/*
 * Logs the method and URL before passing each request on, then the status code and URL once a
 * response arrives.
 */
package com.ixvonix.lib;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's URL and the response code.
 */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = Logger.truncateTag("Http");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        SilentLog.debug(TAG, request.method() + " " + request.url());
        // If proceed throws, the exception passes through and no second line is logged.
        Response response = chain.proceed(request);
        SilentLog.debug(TAG, response.code() + " " + request.url());
        return response;
    }
}
