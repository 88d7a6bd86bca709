/*
 * Requests a locker record for a package name and reports it through a weakly held callback. The
 * endpoint depends on the current LauncherIntents type. The singleton adds each enqueued call to
 * pendingCalls. Callers pass a WeakReference so the fetcher does not keep the listener alive. A
 * null reference or a cleared referent quietly drops the result.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obtetix.lib.kika.model.Locker;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PkgNameFetcher {

    @NonNull
    private final List<Call> pendingCalls = new ArrayList<>();

    @NonNull
    private final List<Recommend> recommendations = new ArrayList<>();

    private static PkgNameFetcher instance;

    /**
     * Creates the shared instance lazily; the method is synchronized so that concurrent first
     * calls still build only one.
     */
    public static synchronized PkgNameFetcher getInstance() {
        if (instance == null) {
            instance = new PkgNameFetcher();
        }
        return instance;
    }

    public void fetchPkgName(@NonNull String pkgName, final @Nullable WeakReference<PkgNameCallback> callback) {
        Call<ResultData<Locker>> call;
        // Pack type takes precedence over wallpaper type if both are true; any other type falls
        // through to the launcher endpoint.
        if (LauncherIntents.isPackType()) {
            call = RequestManager.getInstance().getKikaApi().fetchLockerPkgName(pkgName);
        } else if (LauncherIntents.isWallpaperType()) {
            call = RequestManager.getInstance().getKikaApi().fetchWallpaperPkgName(pkgName);
        } else {
            call = RequestManager.getInstance().getKikaApi().fetchLauncherPkgName(pkgName);
        }
        call.enqueue(new RequestManager.ApiCallback<ResultData<Locker>>() {
            @Override
            public void onSuccess(Response<ResultData<Locker>> response, ResultData<Locker> result) {
                if (callback != null && callback.get() != null) {
                    callback.get().onLoaded(result.data);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Reports onFailed from onComplete, after the superclass handler has run.
                if (callback != null && callback.get() != null) {
                    callback.get().onFailed();
                }
            }
        });
        trackCall(call);
    }

    /**
     * Adds the call to pendingCalls, which grows by one for each fetch and is not cleared here.
     */
    protected void trackCall(Call call) {
        pendingCalls.add(call);
    }

    /**
     * onLoaded may receive a null locker when the result carries no data.
     */
    public interface PkgNameCallback {
        void onLoaded(@Nullable Locker locker);

        void onFailed();
    }
}
