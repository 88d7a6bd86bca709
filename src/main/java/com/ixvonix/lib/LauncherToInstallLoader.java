package com.ixvonix.lib;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.annotation.AnnotationRetention;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

@Metadata(
  k = 1,
  mv = {1, 1, 15},
  bv = {1, 0, 3},
  d1 = {"\0:\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0007\u0018\0 \u001a2\u00020\u0001:\u0003\u001a\u001b\u001cB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0006\u0010\u0012\u001a\u00020\u0013J\u0010\u0010\u0014\u001a\u00020\u00132\u0006\u0010\u0015\u001a\u00020\u0016H\u0002J\u0010\u0010\u0017\u001a\u00020\u00132\u0006\u0010\u0018\u001a\u00020\tH\u0002J\u0006\u0010\u0019\u001a\u00020\u0013R\u001c\u0010\u0005\u001a\u0010\u0012\f\u0012\n \u0007*\u0004\u0018\u00010\u00030\u00030\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\b\u001a\u00020\tX\u0082\u000e\u00a2\u0006\b\n\0\u0012\u0004\b\n\u0010\u000bR\u001f\u0010\f\u001a\u00060\rR\u00020\08BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0010\u0010\u0011\u001a\u0004\b\u000e\u0010\u000f\u00a8\u0006\u001d"},
  d2 = {"Lcom/bralerix/plugin/utils/LauncherToInstallLoader;", "", "callback", "Lcom/bralerix/plugin/utils/LauncherToInstallLoader$LoaderCallback;", "(Lcom/bralerix/plugin/utils/LauncherToInstallLoader$LoaderCallback;)V", "mLoaderCallbackRef", "Ljava/lang/ref/WeakReference;", "kotlin.jvm.PlatformType", "mLoadingState", "", "mLoadingState$annotations", "()V", "setLauncherPkgTask", "Lcom/bralerix/plugin/utils/LauncherToInstallLoader$SetLauncherPkgTask;", "getSetLauncherPkgTask", "()Lcom/bralerix/plugin/utils/LauncherToInstallLoader$SetLauncherPkgTask;", "setLauncherPkgTask$delegate", "Lkotlin/Lazy;", "release", "", "setLauncherPkgInfo", "launcherPkgName", "", "setLoadingState", "loadingState", "startLoading", "Companion", "LoaderCallback", "SetLauncherPkgTask", "app_demoflavorRelease"}
)
public final class LauncherToInstallLoader {
   public static final long LOADING_STATE_NONE = 0L;
   public static final long LOADING_STATE_LOADING = 1L;
   public static final long LOADING_STATE_COMPLETE = 2L;
   @NotNull
   public static final String CONFIG_KEY_GOTO = "goto";
   @NotNull
   public static final String CONFIG_KEY_CHANNEL = "channel";
   @NotNull
   public static final String CONFIG_KEY_CONDITION = "condition";
   private long mLoadingState;
    static final KProperty[] propertyDelegates = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LauncherToInstallLoader.class), "setLauncherPkgTask", "getSetLauncherPkgTask()Lcom/bralerix/plugin/utils/LauncherToInstallLoader$SetLauncherPkgTask;"))};
    private final Lazy setLauncherPkgTaskDelegate;
   private WeakReference<LauncherToInstallLoader.LoaderCallback> mLoaderCallbackRef;
   public static final LauncherToInstallLoader.Companion Companion = new LauncherToInstallLoader.Companion(null);

   public LauncherToInstallLoader(@NotNull LauncherToInstallLoader.LoaderCallback callback) {
      super();
      Intrinsics.checkParameterIsNotNull(callback, "callback");

      // Lazily creates the SetLauncherPkgTask on first access
      @Metadata(
         k = 3,
         mv = {1, 1, 15},
         bv = {1, 0, 3},
         d1 = {"\0\f\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00060\u0001R\u00020\u0002H\n\u00a2\u0006\u0002\b\u0003"},
         d2 = {"<anonymous>", "Lcom/bralerix/plugin/utils/LauncherToInstallLoader$SetLauncherPkgTask;", "Lcom/bralerix/plugin/utils/LauncherToInstallLoader;", "invoke"}
      )
      final class SetLauncherPkgTaskInitializer extends Lambda implements Function0 {
         SetLauncherPkgTaskInitializer() {
            super(0);
         }

         @Override
         @NotNull
         public final LauncherToInstallLoader.SetLauncherPkgTask invoke() {
            return new SetLauncherPkgTask();
         }
      }
      this.setLauncherPkgTaskDelegate = LazyKt.lazy(new SetLauncherPkgTaskInitializer());
      this.mLoaderCallbackRef = new WeakReference(callback);
   }

   public final void startLoading() {
      this.setLoadingState(LOADING_STATE_LOADING);
      this.getSetLauncherPkgTask().getRedirectTarget();
   }

   public final void release() {
      this.getSetLauncherPkgTask().release();
   }

   private final void setLoadingState(long loadingState) {
      this.mLoadingState = loadingState;
      LauncherToInstallLoader.LoaderCallback loaderCallback = this.mLoaderCallbackRef.get();
      if (loaderCallback != null) {
         loaderCallback.onProgress(this.mLoadingState);
      }

   }

   private final void setLauncherPkgInfo(String launcherPkgName) {
      LauncherIntents.setDefaultLauncher(launcherPkgName);
      LauncherToInstallLoader.LoaderCallback loaderCallback = this.mLoaderCallbackRef.get();
      if (loaderCallback != null) {
         loaderCallback.onLoaded(launcherPkgName);
      }

      this.setLoadingState(LOADING_STATE_COMPLETE);
   }

   // Accessor used by SetLauncherPkgTask
   public static final void access$setLauncherPkgInfo(LauncherToInstallLoader loader, String launcherPkgName) {
      loader.setLauncherPkgInfo(launcherPkgName);
   }

   private final LauncherToInstallLoader.SetLauncherPkgTask getSetLauncherPkgTask() {
      return (LauncherToInstallLoader.SetLauncherPkgTask)this.setLauncherPkgTaskDelegate.getValue();
   }

   // Holder for the annotations of mLoadingState
   private static void mLoadingState$annotations() {
   }

   @Metadata(
      k = 1,
      mv = {1, 1, 15},
      bv = {1, 0, 3},
      d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\t\n\u0002\b\u0004\b\u0086\u0003\u0018\u00002\u00020\u0001:\u0001\u000bB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\bX\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\bX\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\f"},
      d2 = {"Lcom/bralerix/plugin/utils/LauncherToInstallLoader$Companion;", "", "()V", "CONFIG_KEY_CHANNEL", "", "CONFIG_KEY_CONDITION", "CONFIG_KEY_GOTO", "LOADING_STATE_COMPLETE", "", "LOADING_STATE_LOADING", "LOADING_STATE_NONE", "LoadingState", "app_demoflavorRelease"}
   )
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      @Metadata(
         k = 1,
         mv = {1, 1, 15},
         bv = {1, 0, 3},
         d1 = {"\0\n\n\u0002\u0018\u0002\n\u0002\u0010\u001b\n\0\b\u0087\u0002\u0018\u00002\u00020\u0001B\0\u00a8\u0006\u0002"},
         d2 = {"Lcom/bralerix/plugin/utils/LauncherToInstallLoader$Companion$LoadingState;", "", "app_demoflavorRelease"}
      )
      @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
      @Retention(RetentionPolicy.SOURCE)
      public @interface LoadingState {
      }
   }


    @Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0010\u0010\u0006\u001a\u00020\u00032\u0006\u0010\u0007\u001a\u00020\bH&\u00a8\u0006\t"}, d2 = {"Lcom/bralerix/plugin/utils/LauncherToInstallLoader$LoaderCallback;", "", "onLoadingStateChange", "", "state", "", "onResult", "launcherPkgName", "", "app_demoflavorRelease"})
    public interface LoaderCallback {
        void onProgress(long state);

        void onLoaded(@NotNull String launcherPkgName);
    }

    @Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\b\u0086\u0004\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0003\u001a\u00020\u0004J\u0006\u0010\u0005\u001a\u00020\u0004\u00a8\u0006\u0006"}, d2 = {"Lcom/bralerix/plugin/utils/LauncherToInstallLoader$SetLauncherPkgTask;", "", "(Lcom/bralerix/plugin/utils/LauncherToInstallLoader;)V", "getRedirectTarget", "", "release", "app_demoflavorRelease"})
    public final class SetLauncherPkgTask {
        public final void getRedirectTarget() {
            int i = 0;
            FirebaseRemoteConfigManager remoteConfigManager = FirebaseRemoteConfigManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(remoteConfigManager, "FirebaseRemoteConfigManager.getInstance()");
            String packageJson = remoteConfigManager.getLauncherToInstallPackageJson();
            if (!TextUtils.isEmpty(packageJson)) {
                try {
                    JSONArray array = new JSONArray(packageJson);
                    int length = array.length();
                    String referrer = InstallChannelManager.getInstance().getReferrer();
                    for (; i < length; i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String channel = jsonObject.has(CONFIG_KEY_CHANNEL) ? jsonObject.getString(CONFIG_KEY_CHANNEL) : "";
                        String launcherPkgName;
                        if (jsonObject.has(CONFIG_KEY_GOTO)) {
                            launcherPkgName = jsonObject.getString(CONFIG_KEY_GOTO);
                        } else {
                            launcherPkgName = "";
                        }
                        // match the referrer against the entry's channel
                        if (referrer.contains(channel)) {
                            Intrinsics.checkExpressionValueIsNotNull(launcherPkgName, "launcherPkgName");
                            LauncherToInstallLoader.access$setLauncherPkgInfo(LauncherToInstallLoader.this, launcherPkgName);
                            return;
                        }
                    }
                } catch (JSONException e) {
                }
            }
            String mainProgramPackage = LauncherIntents.getMainProgramPackage();
            Intrinsics.checkExpressionValueIsNotNull(mainProgramPackage, "LauncherIntents.getMainProgramPackage()");
            LauncherToInstallLoader.access$setLauncherPkgInfo(LauncherToInstallLoader.this, mainProgramPackage);
        }

        public final void release() {
        }
    }
}
