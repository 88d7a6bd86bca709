package com.ixvonix.lib;

import com.obtetix.lib.kika.model.Recommend;

import java.util.List;

final class ChooseRecommendAction extends aek implements ace {
    private final int count;

    private final RecommendHelper.RecommendCallback callback;

    ChooseRecommendAction(int i, RecommendHelper.RecommendCallback callback) {
        super(1);
        this.count = i;
        this.callback = callback;
    }

    @Override
    public Object a(Object obj) {
        a((List) obj);
        return ti.a;
    }

    public final void a(@anx List<Recommend> recommendList) {
        aej.f(recommendList, "it");
        RecommendHelper.chooseRecommendThemeByRandom(RecommendHelper.INSTANCE,
                recommendList,
                count,
                callback);
    }
}
