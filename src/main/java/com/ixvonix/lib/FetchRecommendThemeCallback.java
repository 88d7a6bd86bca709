/*
 * Handles the reply to a theme lookup by key. When the reply carries data, it stores the launcher
 * in LuckyBoxHelper's shared static state, marks it ready and notifies registered listeners. It
 * then has Glide preload the preview image at the configured preview size, so a later display can
 * load from cache.
 */
package com.ixvonix.lib;

import android.content.res.Resources;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;
import com.bralerix.plugin.manager.App;

import retrofit2.Response;

public final class FetchRecommendThemeCallback extends RequestManager.ApiCallback<ResultData<Launcher>> {
   FetchRecommendThemeCallback() {
   }

   @Override
   public void onSuccess(Response<ResultData<Launcher>> response, ResultData<Launcher> result) {
      // A result without data leaves the helper as it is, not ready.
      if (result != null && result.data != null) {
         LuckyBoxHelper.INSTANCE.setRecommendLauncherTheme(result.data);
         // Readiness is set before notifying, so listeners that check isRecommendThemeReady see
         // true.
         LuckyBoxHelper.INSTANCE.setRecommendThemeReady(true);
         LuckyBoxHelper.INSTANCE.notifyRecommendThemeUpdate(LuckyBoxHelper.INSTANCE.getRecommendLauncherTheme());
         // The preview is read back through the helper's getter rather than from result.data; a
         // null or empty preview skips the preload.
         CharSequence preview = LuckyBoxHelper.INSTANCE.getRecommendLauncherTheme().preview;
         if (!TextUtils.isEmpty(preview)) {
            Resources resource = App.getAppContext().getResources();
            // preload fetches and decodes into Glide's caches with no view target, and
            // DiskCacheStrategy.SOURCE keeps the downloaded source on disk.
            Glide.with(App.getAppContext()).load(LuckyBoxHelper.INSTANCE.getRecommendLauncherTheme().preview).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().preload(resource.getDimensionPixelSize(R.dimen.lucky_box_recommend_theme_preview_width), resource.getDimensionPixelSize(R.dimen.lucky_box_recommend_theme_preview_height));
         }
      }

   }
}
