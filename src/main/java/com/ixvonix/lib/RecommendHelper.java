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
    public static final void chooseRecommendThemeByRandom(RecommendHelper recommendHelper, List list, int i,
            RecommendCallback recommendCallback) {
        recommendHelper.chooseRecommendThemeByRandom(list, i, recommendCallback);
    }

    public static void retrieveRecommendTheme$default(RecommendHelper recommendHelper, int i,
            RecommendCallback recommendCallback, boolean z, int i2, Object obj) {
        boolean z2;
        if ((i2 & 4) != 0) {
            z2 = false;
        }
        else {
            z2 = z;
        }
        recommendHelper.retrieveRecommendTheme(i, recommendCallback, z2);
    }

    public final void retrieveRecommendTheme(int i, @Nullable RecommendCallback<? super ArrayList<Recommend>> recommendCallback, boolean z) {
        retrieveRecommend("mA1cfrwpx1", new ChooseRecommendAction(i, recommendCallback), recommendCallback, z);
    }

    public static void retrieveRecommend$default(RecommendHelper recommendHelper, String str, Function1 ace,
            RecommendCallback recommendCallback, boolean z, int i, Object obj) {
        boolean z2;
        if ((i & 8) != 0) {
            z2 = false;
        }
        else {
            z2 = z;
        }
        recommendHelper.retrieveRecommend(str, ace, recommendCallback, z2);
    }

    public final <T> void retrieveRecommend(@NotNull String str, @NotNull final Function1<? super List<Recommend>, Unit> ace, @Nullable final RecommendCallback<? super T> recommendCallback, boolean z) {
        Intrinsics.checkParameterIsNotNull(str, "key");
        Intrinsics.checkParameterIsNotNull(ace, "finishAction");
        RecommendService.getInstance().fetchRecommend(str, new RequestManager.ApiCallback<ResultData<RecommendList>>() {
            @Override
            public void onSuccess(@Nullable Response<ResultData<RecommendList>> response, @Nullable ResultData<RecommendList> resultData) {
                RecommendList data;
                List<Recommend> recommendList;
                if (resultData != null && (data = resultData.data) != null) {
                    recommendList = data.recommendList;
                } else {
                    recommendList = null;
                }
                if (recommendList != null) {
                    ace.invoke(recommendList);
                } else if (recommendCallback != null) {
                    recommendCallback.onFail(new RuntimeException("No result"));
                }
            }

            @Override
            public void onClientError(@Nullable Response<ResultData<RecommendList>> response, @Nullable RequestManager.Error error, @Nullable String str) {
                super.onClientError(response, error, str);
                if (recommendCallback != null) {
                    recommendCallback.onFail(new RuntimeException(error != null ? error.errorMsg : null));
                }
            }

            @Override
            public void onServerError(@Nullable Response<ResultData<RecommendList>> response, @Nullable String str) {
                super.onServerError(response, str);
                if (recommendCallback != null) {
                    recommendCallback.onFail(new RuntimeException(str));
                }
            }

            @Override
            public void onIoFailure(@NotNull IOException iOException) {
                Intrinsics.checkParameterIsNotNull(iOException, "e");
                super.onIoFailure(iOException);
                if (recommendCallback != null) {
                    recommendCallback.onFail(iOException);
                }
            }
        }, z ? 0 : TimeUnit.MINUTES.toMillis(10));
    }

    private final void chooseRecommendThemeByRandom(List<Recommend> list, int i, RecommendCallback<? super ArrayList<Recommend>> recommendCallback) {
        Iterator<Recommend> it = list.iterator();
        List<Recommend> arrayList = new ArrayList<>();
        while (it.hasNext()) {
            Recommend next = it.next();
            if (!PackageUtils.isPackageInstalled(App.getAppContext(),
                                                  next.pkgName)) {
                arrayList.add(next);
            }
        }
        list = arrayList;
        ArrayList<Recommend> arrayList2 = new ArrayList<>();
        if (i < 0 || list.size() <= i) {
            arrayList2.addAll(list);
        }
        else {
            while (true) {
                if (arrayList2.size() >= i) {
                    break;
                }
                Recommend obj = list.get(new Random(System.currentTimeMillis()).nextInt(list.size()));
                if (!arrayList2.contains(obj)) {
                    arrayList2.add(obj);
                }
            }
        }
        if (recommendCallback != null) {
            recommendCallback.onResult(arrayList2);
        }
    }

    static {
        INSTANCE = new RecommendHelper();
    }
}
