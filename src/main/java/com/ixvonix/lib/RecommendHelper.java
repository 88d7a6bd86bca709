package com.ixvonix.lib;

import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import retrofit2.Response;

public final class RecommendHelper {

    public interface RecommendCallback<T> {

        void onResult(T result);

        void onFail(@anx Throwable throwable);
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

    public final void retrieveRecommendTheme(int i, @any RecommendCallback<? super ArrayList<Recommend>> recommendCallback, boolean z) {
        retrieveRecommend("mA1cfrwpx1", new ChooseRecommendAction(i, recommendCallback), recommendCallback, z);
    }

    public static void retrieveRecommend$default(RecommendHelper recommendHelper, String str, ace ace,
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

    public final <T> void retrieveRecommend(@anx String str, @anx final ace<? super List<Recommend>, ti> ace, @any final RecommendCallback<? super T> recommendCallback, boolean z) {
        aej.f(str, "key");
        aej.f(ace, "finishAction");
        RecommendFetcher.getInstance().fetch(str, (RequestManager.ApiCallback<ResultData<RecommendList>>) new RequestManager.ApiCallback<ResultData<RecommendList>>() {
            @Override
            public void onSuccess(@any Response<ResultData<RecommendList>> response, @any ResultData<RecommendList> resultData) {
                RecommendList data;
                List<Recommend> recommendList;
                if (resultData != null && (data = resultData.data) != null) {
                    recommendList = data.recommendList;
                } else {
                    recommendList = null;
                }
                if (recommendList != null) {
                    ace.a(recommendList);
                } else if (recommendCallback != null) {
                    recommendCallback.onFail(new RuntimeException("No result"));
                }
            }

            @Override
            public void onClientError(@any Response<ResultData<RecommendList>> response, @any RequestManager.Error error, @any String str) {
                super.onClientError(response, error, str);
                if (recommendCallback != null) {
                    recommendCallback.onFail(new RuntimeException(error != null ? error.errorMsg : null));
                }
            }

            @Override
            public void onServerError(@any Response<ResultData<RecommendList>> response, @any String str) {
                super.onServerError(response, str);
                if (recommendCallback != null) {
                    recommendCallback.onFail(new RuntimeException(str));
                }
            }

            @Override
            public void onIoFailure(@anx IOException iOException) {
                aej.f(iOException, "e");
                super.onIoFailure(iOException);
                if (recommendCallback != null) {
                    recommendCallback.onFail(iOException);
                }
            }
        }, z);
    }

    private final void chooseRecommendThemeByRandom(List<Recommend> list, int i, RecommendCallback<? super ArrayList<Recommend>> recommendCallback) {
        Iterator it = list.iterator();
        Collection arrayList = new ArrayList();
        while (it.hasNext()) {
            Object next = it.next();
            if (!PackageUtils.isPackageInstalled(AppContextProvider2.getContext(),
                                                  ((Recommend) next).pkgName)) {
                arrayList.add(next);
            }
        }
        list = (List) arrayList;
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
        ArrayList<Recommend> arrayList3 = arrayList2;
        if (recommendCallback != null) {
            recommendCallback.onResult(arrayList3);
        }
    }

    static {
        RecommendHelper recommendHelper = new RecommendHelper();
        INSTANCE = recommendHelper;
    }
}
