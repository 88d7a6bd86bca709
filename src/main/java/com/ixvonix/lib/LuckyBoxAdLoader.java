package com.ixvonix.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the lucky box ad through MadAdController and tells the registered callbacks. The loaded
 * ad stays in MadAdController's cache under the lucky box ad unit until getCachedAd hands it over.
 */
public final class LuckyBoxAdLoader {
    public static final LuckyBoxAdLoader INSTANCE = new LuckyBoxAdLoader();

    /**
     * Callbacks are told about every load, whoever started it.
     */
    private final List<LuckyBoxAdCallback> callbacks = new ArrayList<>();
    private String adUnitId;

    private LuckyBoxAdLoader() {
    }

    public void load(Context context, String adUnitId) {
        // getCachedAd reads from the unit of the last load, so a second load with another unit
        // replaces it.
        this.adUnitId = adUnitId;
        MadAdController.getInstance().loadNativeAd(context, adUnitId, new MadAdController.AdCallback() {
            @Override
            public void onLoaded(Object ad) {
                // Iterates a copy, so a callback may unregister itself while it is told.
                for (LuckyBoxAdCallback callback : new ArrayList<>(callbacks)) {
                    callback.onAdLoaded();
                }
            }

            @Override
            public void onFailed(String msg) {
                for (LuckyBoxAdCallback callback : new ArrayList<>(callbacks)) {
                    callback.onAdError(new Exception(msg));
                }
            }

            @Override
            public void onClosed() {
                for (LuckyBoxAdCallback callback : new ArrayList<>(callbacks)) {
                    callback.onAdFinished();
                }
            }
        }, false);
    }

    /**
     * Hands over the cached ad and clears the cache; null when no ad is cached.
     */
    public Object getCachedAd() {
        // Null before any load. A second call after a take finds nothing until the next load.
        return adUnitId == null ? null : MadAdController.getInstance().takeNativeAd(adUnitId);
    }

    public void registerLuckyBoxAdCallback(LuckyBoxAdCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterLuckyBoxAdCallback(LuckyBoxAdCallback callback) {
        callbacks.remove(callback);
    }

    public interface LuckyBoxAdCallback {
        void onAdLoaded();

        void onAdError(Throwable error);

        void onAdFinished();
    }
}
