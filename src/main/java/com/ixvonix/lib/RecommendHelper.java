/*
 * Fetches recommendation lists from RecommendService by key and hands them to a caller-supplied
 * finish action, or reports any failure to an optional callback as a Throwable. For themes, the
 * finish action is a ChooseRecommendAction. It drops recommendations whose package is already
 * installed, picks up to count of the rest at random, then calls onResult. The static WithDefaults
 * helpers follow Kotlin's default-argument convention: a set bit in the mask replaces forceRefresh
 * with false.
 */
package com.ixvonix.lib;

import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import com.bralerix.plugin.manager.App;

public final class RecommendHelper {

    public interface RecommendCallback<T> {

        void onResult(T result);

        void onFail(@NotNull Throwable throwable);
    }

    public static final RecommendHelper INSTANCE;

    private RecommendHelper() {
    }

    // lets ChooseRecommendAction reach the private picking logic
    public static final void chooseRecommendThemeByRandom(RecommendHelper recommendHelper, List list, int count,
            RecommendCallback recommendCallback) {
        recommendHelper.chooseRecommendThemeByRandom(list, count, recommendCallback);
    }

    public static void retrieveRecommendThemeWithDefaults(RecommendHelper recommendHelper, int count,
            RecommendCallback recommendCallback, boolean forceRefresh, int defaultsMask, Object unused) {
        boolean refresh;
        // Bit 4 stands for forceRefresh because it is the third parameter of
        // retrieveRecommendTheme. For example, mask 4 with forceRefresh true still fetches without
        // forcing.
        if ((defaultsMask & 4) != 0) {
            refresh = false;
        }
        else {
            refresh = forceRefresh;
        }
        recommendHelper.retrieveRecommendTheme(count, recommendCallback, refresh);
    }

    public final void retrieveRecommendTheme(int count, @Nullable RecommendCallback<? super ArrayList<Recommend>> recommendCallback, boolean forceRefresh) {
        // The theme list is fetched under a fixed key. The same callback receives fetch failures
        // directly and the picked result through ChooseRecommendAction.
        retrieveRecommend("mA1cfrwpx1", new ChooseRecommendAction(count, recommendCallback), recommendCallback, forceRefresh);
    }

    public static void retrieveRecommendWithDefaults(RecommendHelper recommendHelper, String key, Function1 finishAction,
            RecommendCallback recommendCallback, boolean forceRefresh, int defaultsMask, Object unused) {
        boolean refresh;
        // Bit 8 here because forceRefresh is the fourth parameter of retrieveRecommend.
        if ((defaultsMask & 8) != 0) {
            refresh = false;
        }
        else {
            refresh = forceRefresh;
        }
        recommendHelper.retrieveRecommend(key, finishAction, recommendCallback, refresh);
    }

    public final <T> void retrieveRecommend(@NotNull String key, @NotNull final Function1<? super List<Recommend>, Unit> finishAction, @Nullable final RecommendCallback<? super T> recommendCallback, boolean forceRefresh) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(finishAction, "finishAction");
        // The last argument passed to fetchRecommend is 0 when forceRefresh is set, and ten
        // minutes (600000 ms) otherwise.
        RecommendService.getInstance().fetchRecommend(key, new RequestManager.ApiCallback<ResultData<RecommendList>>() {
            @Override
            public void onSuccess(@Nullable Response<ResultData<RecommendList>> response, @Nullable ResultData<RecommendList> resultData) {
                RecommendList data;
                List<Recommend> recommendList;
                // A null body or null data counts as no answer and is reported as a "No result"
                // failure instead of reaching the finish action.
                if (resultData != null && (data = resultData.data) != null) {
                    recommendList = data.recommendList;
                } else {
                    recommendList = null;
                }
                if (recommendList != null) {
                    // On success the callback is not called here; the finish action decides what,
                    // if anything, reaches it.
                    finishAction.invoke(recommendList);
                } else if (recommendCallback != null) {
                    recommendCallback.onFail(new RuntimeException("No result"));
                }
            }

            @Override
            public void onClientError(@Nullable Response<ResultData<RecommendList>> response, @Nullable RequestManager.Error error, @Nullable String errorMessage) {
                super.onClientError(response, error, errorMessage);
                if (recommendCallback != null) {
                    // A client error with no Error object yields an exception with a null message.
                    recommendCallback.onFail(new RuntimeException(error != null ? error.errorMsg : null));
                }
            }

            @Override
            public void onServerError(@Nullable Response<ResultData<RecommendList>> response, @Nullable String errorMessage) {
                super.onServerError(response, errorMessage);
                if (recommendCallback != null) {
                    recommendCallback.onFail(new RuntimeException(errorMessage));
                }
            }

            @Override
            public void onIoFailure(@NotNull IOException e) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                super.onIoFailure(e);
                if (recommendCallback != null) {
                    recommendCallback.onFail(e);
                }
            }
        }, forceRefresh ? 0 : TimeUnit.MINUTES.toMillis(10));
    }

    private final void chooseRecommendThemeByRandom(List<Recommend> list, int count, RecommendCallback<? super ArrayList<Recommend>> recommendCallback) {
        Iterator<Recommend> it = list.iterator();
        List<Recommend> notInstalled = new ArrayList<>();
        while (it.hasNext()) {
            Recommend next = it.next();
            // Only recommendations whose package is not installed can be chosen; the check uses
            // the app-wide context.
            if (!PackageUtils.isPackageInstalled(App.getAppContext(),
                                                  next.pkgName)) {
                notInstalled.add(next);
            }
        }
        list = notInstalled;
        ArrayList<Recommend> chosen = new ArrayList<>();
        // A negative count, or a list no larger than count, returns every uninstalled item. For
        // example, 3 items with count 5 returns all 3, while count 0 on a non-empty list returns
        // an empty list.
        if (count < 0 || list.size() <= count) {
            chosen.addAll(list);
        }
        else {
            while (true) {
                if (chosen.size() >= count) {
                    break;
                }
                // Picks a random index and skips entries already held, repeating until count
                // distinct entries are chosen; the else branch runs only when count is below the
                // list size.
                Recommend recommend = list.get(new Random(System.currentTimeMillis()).nextInt(list.size()));
                if (!chosen.contains(recommend)) {
                    chosen.add(recommend);
                }
            }
        }
        if (recommendCallback != null) {
            recommendCallback.onResult(chosen);
        }
    }

    static {
        INSTANCE = new RecommendHelper();
    }
}
