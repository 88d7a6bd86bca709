/*
 * Keeps the last successful response for each key together with its time. A fresh call with the
 * same key within maxAgeMillis posts that response to the main thread. Any other call goes to the
 * server, and only a successful reply replaces the stored one.
 */
package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;

import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches a recommendation list by category key. A successful answer younger than maxAgeMillis is
 * given again from memory (posted, like a network answer) instead of asking the server.
 */
public class RecommendService {
    private static final RecommendService instance = new RecommendService();

    /**
     * Filled together with responseTimes, so a key present here always has a time there.
     */
    private final Map<String, Response<ResultData<RecommendList>>> responses = new HashMap<>();
    private final Map<String, Long> responseTimes = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static RecommendService getInstance() {
        return instance;
    }

    public void fetchRecommend(final String key, final RequestManager.ApiCallback<ResultData<RecommendList>> callback, long maxAgeMillis) {
        final Response<ResultData<RecommendList>> cached = responses.get(key);
        // Example: with maxAgeMillis 60000 and a response stored 30000 ago, 30000 is under 60000,
        // so memory answers; a maxAgeMillis of 0 always asks the server.
        if (cached != null && System.currentTimeMillis() - responseTimes.get(key) < maxAgeMillis) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A cached answer goes straight to onSuccess with the stored response and
                    // body, while a network answer goes to onResponse.
                    callback.onSuccess(cached, cached.body());
                }
            });
            return;
        }
        RequestManager.getInstance().getKikaApi().fetchRecommend(key).enqueue(new Callback<ResultData<RecommendList>>() {
            @Override
            public void onResponse(Call<ResultData<RecommendList>> call, Response<ResultData<RecommendList>> response) {
                // Unsuccessful replies are not stored but are still passed on, so the next call
                // asks the server again.
                if (response.isSuccessful()) {
                    responses.put(key, response);
                    responseTimes.put(key, System.currentTimeMillis());
                }
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<ResultData<RecommendList>> call, Throwable t) {
                // Failures are passed on unchanged and leave any stored response in place.
                callback.onFailure(call, t);
            }
        });
    }
}
