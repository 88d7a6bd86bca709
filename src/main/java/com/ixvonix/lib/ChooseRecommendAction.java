/*
 * Adapts a fetched recommendation list into a one-argument Kotlin function. invoke casts its
 * argument to a List, passes it with the stored count and callback to RecommendHelper's random
 * picker, and returns Unit.
 */
package com.ixvonix.lib;

import com.obtetix.lib.kika.model.Recommend;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;

final class ChooseRecommendAction extends Lambda implements Function1 {
    private final int count;

    private final RecommendHelper.RecommendCallback callback;

    ChooseRecommendAction(int count, RecommendHelper.RecommendCallback callback) {
        super(1);
        this.count = count;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object obj) {
        // The cast is unchecked, so an argument that is not a List throws ClassCastException
        // before any picking happens.
        chooseFrom((List) obj);
        return Unit.INSTANCE;
    }

    public final void chooseFrom(@NotNull List<Recommend> recommendList) {
        Intrinsics.checkParameterIsNotNull(recommendList, "it");
        RecommendHelper.chooseRecommendThemeByRandom(RecommendHelper.INSTANCE,
                recommendList,
                count,
                callback);
    }
}
