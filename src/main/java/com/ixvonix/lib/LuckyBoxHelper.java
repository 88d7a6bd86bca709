/*
 * Holds the app-wide state of a lucky-box wheel in static fields reached through INSTANCE: the
 * recommended launcher theme, a ready flag and weakly held update listeners. prepareRecommendTheme
 * resets that state and asks RecommendHelper for recommendations. That callback passes the first
 * key to fetchRecommendThemeDetail, whose callback stores the theme, sets ready and notifies
 * listeners. Separately, the wheel maths reads the gift count and special positions from resources
 * and gives each gift 360 / count degrees. ifGetSpecialGift tells whether a stop angle lands in a
 * special sector, and getRandomSpecialGiftDegree picks such a stop.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.request.RequestManager;
import com.bralerix.plugin.manager.App;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class LuckyBoxHelper {
   /**
    * Static, so shared by every caller; prepareRecommendTheme sets it back to false before each
    * new request.
    */
   private static boolean mRecommendThemeReady;
   /**
    * Starts as an empty Launcher and is replaced by a fresh empty one on each
    * prepareRecommendTheme.
    */
   private static Launcher mRecommendLauncherTheme = new Launcher();
   /**
    * Weak references let a registered listener be collected; cleared entries are dropped during
    * the next notify.
    */
   private static final List<WeakReference<RecommendThemeUpdateListener>> mRecommendThemeUpdateListenerList = new ArrayList<>();
   public static final LuckyBoxHelper INSTANCE = new LuckyBoxHelper();

   private LuckyBoxHelper() {
   }

   public final void setRecommendThemeReady(boolean ready) {
      mRecommendThemeReady = ready;
   }

   public final boolean isRecommendThemeReady() {
      return mRecommendThemeReady;
   }

   public final void setRecommendLauncherTheme(Launcher launcher) {
      mRecommendLauncherTheme = launcher;
   }

   public final Launcher getRecommendLauncherTheme() {
      return mRecommendLauncherTheme;
   }

   public final LuckyBoxResult getLuckyBoxResult(float degree) {
      if (ifGetSpecialGift(degree)) {
         return LuckyBoxResult.RECOMMEND_THEME;
      } else {
         return LuckyBoxResult.AD;
      }
   }

   public final boolean ifGetSpecialGift(float degree) {
      boolean result = false;
      int giftCount = this.getGiftCount();
      int[] specialPositions = this.getSpecialPos();
      float angle = this.getGiftAngle(giftCount);
      float gapAngle = angle / 2.0F;
      // Java's % keeps the sign of the dividend, so this lies in 0 to under 360 only for a
      // non-negative degree; 370 gives 10.
      float degreeInRange = degree % 360;
      int count = specialPositions.length;

      for(int index = 0; index < count; ++index) {
         int position = specialPositions[index];
         if (position == 0) {
            // The sector at position 0 straddles 0 degrees, so it wraps around.
            if (degreeInRange <= gapAngle || degreeInRange > 360 - gapAngle) {
               result = true;
            }
         } else if (degreeInRange > (position - 1) * angle + gapAngle && degreeInRange <= position * angle + gapAngle) {
            result = true;
         }

         // Returns at the first special sector that matches.
         if (result) {
            return result;
         }
      }

      return result;
   }

   /**
    * Returns a wheel stop inside a randomly chosen special sector, at least one full
    * rotateDegreeBase past startDegree. With 8 gifts and position 3, the result is 135 minus
    * 0..10, plus the multiple of 360 at or below startDegree + rotateDegreeBase.
    */
   public final float getRandomSpecialGiftDegree(float startDegree, int rotateDegreeBase) {
      int giftCount = this.getGiftCount();
      int[] specialPositions = this.getSpecialPos();
      float angle = this.getGiftAngle(giftCount);
      // Seeded from the current time, so calls in the same millisecond pick the same values.
      Random rand = new Random(System.currentTimeMillis());
      int i = rand.nextInt(specialPositions.length);
      float nextFullStart = startDegree + rotateDegreeBase;
      // Rounds down to a multiple of 360: a start of 100 with base 720 gives 820, then 720.
      float nextFullZero = nextFullStart - nextFullStart % 360;
      // nextInt needs a positive bound, so angle must be at least 4 degrees, i.e. at most 90
      // gifts. The offset stays under angle / 4, below gapAngle, so the stop stays inside the
      // chosen sector.
      int increaseDegree = rand.nextInt((int)(angle / 4));
      return specialPositions[i] * angle - increaseDegree + nextFullZero;
   }

   private final int getGiftCount() {
      Context context = App.getAppContext();
      Resources resource = context.getResources();
      return resource.getInteger(R.integer.lucky_box_gift_count);
   }

   private final int[] getSpecialPos() {
      Context context = App.getAppContext();
      Resources resource = context.getResources();
      return resource.getIntArray(R.array.lucky_box_special_gift);
   }

   private final float getGiftAngle(int giftCount) {
      // Float division, so a count of 0 gives Infinity rather than an exception.
      return 360.0F / giftCount;
   }

   public final void registerRecommendThemeUpdateListener(RecommendThemeUpdateListener listener) {
      // Entries are not checked for duplicates; registering the same listener twice makes it get
      // called twice.
      mRecommendThemeUpdateListenerList.add(new WeakReference<>(listener));
   }

   public final void notifyRecommendThemeUpdate(Launcher launcher) {
      // An explicit iterator is used so cleared entries can be removed while looping.
      Iterator<WeakReference<RecommendThemeUpdateListener>> iter = mRecommendThemeUpdateListenerList.iterator();

      while(iter.hasNext()) {
         WeakReference<RecommendThemeUpdateListener> listenerRef = iter.next();
         RecommendThemeUpdateListener listener = listenerRef != null ? listenerRef.get() : null;
         if (listener != null) {
            listener.onRecommendThemeUpdated(launcher);
         } else {
            iter.remove();
         }
      }

   }

   public final void prepareRecommendTheme() {
      // Cleared before the request, so readers don't see the previous theme as ready while a new
      // one loads.
      mRecommendThemeReady = false;
      mRecommendLauncherTheme = new Launcher();
      RecommendHelper.retrieveRecommendThemeWithDefaults(RecommendHelper.INSTANCE, 1, new PrepareRecommendThemeCallback(), false, 4, null);
   }

   public final void fetchRecommendThemeDetail(String key) {
      // A null or empty key sends no request, leaving the ready flag false.
      if (!TextUtils.isEmpty(key)) {
         RequestManager.getInstance().getKikaApi().fetchLauncherByKey(key).enqueue(new FetchRecommendThemeCallback());
      }
   }

   /**
    * The outcome of a spin, chosen by getLuckyBoxResult from the stop angle.
    */
   public static enum LuckyBoxResult {
      RECOMMEND_THEME,
      AD;
   }

   public interface RecommendThemeUpdateListener {
      void onRecommendThemeUpdated(Launcher launcher);
   }
}
