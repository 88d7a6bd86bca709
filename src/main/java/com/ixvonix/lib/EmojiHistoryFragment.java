/*
 * Shows the sent-emoji history and lets the user send an entry again. It is subscribed to
 * EmojiHistoryManager from onCreate to onDestroy, and each update replaces the adapter's list when
 * an adapter exists. A tap shares the entry's existing file through its URI and records the entry
 * in the history again. Views are looked up through an id-to-view map that onDestroyView empties.
 */
package com.ixvonix.lib;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * A {@link AbstractEmojiFragment} subclass.
 */
public final class EmojiHistoryFragment extends AbstractEmojiFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy, so history updates arrive for the fragment's
        // whole life, including while no view exists.
        EmojiHistoryManager.INSTANCE.addListener(emojiHistoryUpdateListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EmojiHistoryManager.INSTANCE.removeListener(emojiHistoryUpdateListener);
    }

    @NonNull
    @Override
    public String getEmojiCategory() {
        return EmojiHistory.ID_EMOJI_HISTORY_CATEGORY;
    }

    @NonNull
    @Override
    public EmojiListAdapter.EmojiIconClickListener getEmojiIconClickListener() {
        return new EmojiListAdapter.EmojiIconClickListener() {
            @Override
            public void onEmojiIconClicked(@NonNull EmojiIconCategory.EmojiItem emoji) {
                FragmentActivity activity = getActivity();
                if (activity == null)
                    return;
                if (emoji instanceof EmojiHistory.EmojiIconHistory) {
                    // An entry can refer to a file that has since been deleted; such taps are
                    // dropped without sharing or recording.
                    if (!new File(((EmojiHistory.EmojiIconHistory) emoji).getEmojiIconPath()).exists())
                        return;
                    Uri emojiUri = emoji.getEmojiUri();
                    // getEmojiUri also yields null for a missing file, covering a file removed
                    // between the existence check and this call.
                    if (emojiUri != null) {
                        EmojiIconFiles.shareEmojiIcon(activity, emojiUri);
                        // Resending counts as a new use, so the entry is passed back to the
                        // history manager.
                        EmojiHistoryManager.INSTANCE.recordEmoji((EmojiHistory.EmojiIconHistory) emoji);
                    }
                }
            }
        };
    }

    private HashMap viewCache;

    @Nullable
    @Override
    public View getViewById(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cachedView = (View) viewCache.get(resId);
        if (cachedView == null) {
            View foundView;
            View view = getView();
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
        clearViewCache();
    }


    private final EmojiHistoryManager.EmojiHistoryListener emojiHistoryUpdateListener = new EmojiHistoryManager.EmojiHistoryListener() {
        @Override
        public void onEmojiHistoryUpdated(@NonNull List<? extends EmojiIconCategory.EmojiItem> emojiIconHistoryList) {
            AbstractEmojiFragment.EmojiListAdapter adapter = getEmojiListAdapter();
            // When no adapter exists yet, the update is skipped for this fragment.
            if (adapter != null) {
                adapter.setEmojiList(emojiIconHistoryList);
            }
        }
    };
}
