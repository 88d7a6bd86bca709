/*
 * Takes the recommendation list and, when it isn't empty, requests details for the first entry's
 * key through LuckyBoxHelper. Failures and empty lists leave the theme not ready.
 */
package com.ixvonix.lib;

import com.obtetix.lib.kika.model.Recommend;

import java.util.ArrayList;

public final class PrepareRecommendThemeCallback implements RecommendHelper.RecommendCallback<ArrayList<Recommend>> {
   PrepareRecommendThemeCallback() {
   }

   @Override
   public void onFail(Throwable error) {
      // Failures are ignored.
   }

   @Override
   public void onResult(ArrayList<Recommend> result) {
      if (!result.isEmpty()) {
         String key = result.get(0).key;
         LuckyBoxHelper.INSTANCE.fetchRecommendThemeDetail(key);
      }

   }
}
