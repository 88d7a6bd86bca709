package com.ixvonix.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;

import java.util.List;

/**
 * Process-wide holder of the most recently loaded native ad and of the delayed refresh that
 * replaces it.
 */
public class AdManager {

    private static final String TAG = Logger.makeTag("AdsM");
    private static AdManager instance;
    /**
     * Never set to true here, so isReady always returns false.
     */
    private boolean ready = false;
    private AdSequence adLoader;
    private NativeAd nativeAd;
    private Handler handler;
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadAds(AppContextProvider.getContext(), AdStyle.getPlacementIds());
        }
    };
    private long lastTime = 0;

    private AdManager(Context context) {
        ready = false;
    }

    /**
     * Double-checked creation; the context argument is unused by the constructor.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(context);
                }
            }
        }
        return instance;
    }

    public boolean isAdEnabled() {
        return AppContext.isAdEnabled();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Runs the placements through an AdSequence and keeps whichever native ad is stored for the
     * placement that reports a result.
     */
    private void loadAds(final Context context, final List<String> list) {
        // A null or empty placement list, or ads disabled, skips loading and keeps the current ad.
        if (getInstance(AppContextProvider.getContext()).isAdEnabled() && list != null && list.size() != 0) {
            adLoader = new AdSequence(list);
            adLoader.setListener(new AdSequence.Listener() {
                @Override
                public void onResult(Object o, String placementId) {
                    //设置准备好的ad内容
                    if (MadAdController.getInstance().hasNativeAd(placementId)) {
                        nativeAd = MadAdController.getInstance().takeNativeAd(placementId);
                    }
                }

                @Override
                public void onError(String error) {

                }
            });
            adLoader.start();
        }
    }

    public void scheduleShow() {
        if(handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Reposting the same runnable queues it again instead of replacing it, so repeated calls
        // can trigger several loads.
        handler.postDelayed(refreshRunnable, 100);
    }

    public void cancelScheduledShow() {
        if(handler != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public long getLastTime() {
        return lastTime;
    }



    public boolean isKeyboardKey(String key) {
        return key != null && key.toLowerCase().contains("keyboard");
    }
}
