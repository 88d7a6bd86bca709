/*
 * Shows one emoji category whose id comes from the fragment arguments and, on a tap, saves the
 * tapped icon to a file, shares it and records it in the sent history. The click listener from
 * getEmojiIconClickListener drives that flow: it shows a loading state, hands the icon to
 * EmojiIconFiles.saveEmojiIcon, and hides the loading state again in either callback. getViewById
 * keeps a per-fragment map from view id to view, which onDestroyView empties so views from a
 * destroyed hierarchy are not handed out later.
 */
package com.ixvonix.lib;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A {@link AbstractEmojiFragment} subclass.
 */
public final class EmojiCategoryFragment extends AbstractEmojiFragment {


    @Override
    @Nullable
    public String getEmojiCategory() {
        // Returns null when the fragment was created without arguments or when the category key
        // was never put into them.
        final Bundle arguments = getArguments();
        return (arguments != null ? arguments.getString(EXTRA_EMOJI_CATEGORY) : null);
    }

    @NonNull
    @Override
    public EmojiListAdapter.EmojiIconClickListener getEmojiIconClickListener() {
        return new EmojiListAdapter.EmojiIconClickListener() {
            @Override
            public void onEmojiIconClicked(@NonNull EmojiIconCategory.EmojiItem emoji) {
                FragmentActivity activity = getActivity();
                // The click can arrive after the fragment is detached; with no activity there is
                // no context to save or share with, so the tap is dropped.
                if (activity == null)
                    return;
                // Only EmojiIcon items are saved and shared; any other EmojiItem type is ignored
                // and no loading state is shown for it.
                if (emoji instanceof EmojiIconCategory.EmojiIcon) {
                    showLoading();
                    final EmojiIconCategory.EmojiIcon emojiType = (EmojiIconCategory.EmojiIcon) emoji;
                    EventLogger.logEvent(activity, "EmojiSendingActivity", "emoji", "click", null);
                    EmojiIconFiles.saveEmojiIcon(activity, emojiType, new EmojiIconFiles.EmojiIconSaveListener() {
                        @Override
                        public void onSaved(@Nullable EmojiIconCategory.EmojiIcon savedEmojiIcon, @Nullable File emojiFile) {
                            hideLoading();
                            // Loading is hidden before this check so the spinner clears even when
                            // no file was written; a null file means nothing is shared or
                            // recorded.
                            if (emojiFile != null) {
                                Uri emojiIconUri;
                                // From Android M on, a FileProvider content URI is built from the
                                // shared authority; earlier versions get a plain file URI.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    emojiIconUri = FileProvider.getUriForFile(activity,
                                            EmojiIconFiles.getFileProviderAuthority(),
                                            emojiFile);
                                    EmojiIconFiles.shareEmojiIcon(activity, emojiIconUri);
                                } else {
                                    emojiIconUri = Uri.fromFile(emojiFile);
                                    EmojiIconFiles.shareEmojiIcon(activity, emojiIconUri);
                                }
                                // Only the file name is passed, matching EmojiHistory entries,
                                // which rebuild full paths by joining their stored path to the
                                // emoji icon directory.
                                EmojiHistoryManager.INSTANCE.recordEmoji(emojiType, emojiFile.getName());
                            }
                        }

                        @Override
                        public void onError(@Nullable Throwable error) {
                            SilentLog.debugWithThrowable(AbstractEmojiFragment.getLogTag(),
                                    "Fail to save emoji: " + error, error);
                            hideLoading();
                        }
                    });
                }
            }
        };
    }

    @Nullable
    private HashMap viewCache;

    @Nullable
    @Override
    public View getViewById(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A null here means either the id was never looked up or the earlier lookup found no view;
        // in both cases findViewById runs again.
        View cachedView = (View) viewCache.get(resId);
        if (cachedView == null) {
            View foundView;
            View view = getView();
            // Before the view is created or after it is destroyed there is no root view; null is
            // returned and nothing is cached, so a later call retries.
            if (view != null) {
                foundView = view.findViewById(resId);
                viewCache.put(resId, foundView);
            } else {
                foundView = null;
            }
            cachedView = foundView;
        }
        return cachedView;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the map after the view is torn down keeps views of the old hierarchy from being
        // returned once a new view is created.
        clearViewCache();
    }

    @NonNull
    public static final String EXTRA_EMOJI_CATEGORY = "extra_emoji_category";

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getLogTag() {
            return LOG_TAG;
        }
    }

    private static final String LOG_TAG = EmojiCategoryFragment.class.getSimpleName();

}
