/*
 * Singleton that keeps the sticker categories and the sharing history together in one
 * EmojiIconCategoryList. getCategoryList reads the asset JSON when the list is empty or overdue,
 * then starts the asynchronous history load from EmojiIconHistoryStore if it is not done or
 * running. Recording adds the entry in memory, writes it to the store and notifies listeners with
 * the current history list. release drops the categories, the history and the store, so the next
 * getCategoryList reads everything again.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.bralerix.plugin.manager.App;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Holds the sticker categories (read from the shipped asset, again once a day has passed) and the
 * history of shared stickers (loaded once from EmojiIconHistoryStore), and tells listeners when
 * the history changes.
 */
public final class EmojiHistoryManager {
    public static final EmojiHistoryManager INSTANCE = new EmojiHistoryManager();
    private static final String CATEGORY_LIST_ASSET = "emoji_category_list.json";

    private final EmojiIconCategoryList emojiIconCategoryList = new EmojiIconCategoryList();
    private final List<EmojiHistoryListener> listeners = new ArrayList<>();
    private EmojiIconHistoryStore historyStore;
    /**
     * Set while a store load runs, and cleared by both callbacks and by release.
     */
    private boolean historyLoading;

    private EmojiHistoryManager() {
    }

    /**
     * The categories, history first; the list is read again when it is older than a day.
     */
    public EmojiIconCategoryList getCategoryList(Context context) {
        // If the read or the parse fails, nothing is set, so the next call tries again.
        if (!emojiIconCategoryList.isInitialized() || emojiIconCategoryList.isOverdue()) {
            EmojiIconCategoryList parsed = null;
            try {
                InputStream in = context.getAssets().open(CATEGORY_LIST_ASSET);
                // The \A delimiter makes next() return the whole stream as one token.
                String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                in.close();
                parsed = EmojiIconCategoryList.parseEmojiIconCategoryList(json);
            } catch (IOException e) {
                SilentLog.debugWithThrowable(AbstractEmojiFragment.getLogTag(), "Fail to read emoji list", e);
            }
            if (parsed != null) {
                emojiIconCategoryList.setEmojiIconCategoryList(parsed.getEmojiIconCategoryList());
                emojiIconCategoryList.setTimeStamp(System.currentTimeMillis());
            }
        }
        // Called every time, but loadHistory returns at once when the history is already loaded or
        // loading.
        loadHistory();
        return emojiIconCategoryList;
    }

    public List<EmojiCategory.EmojiItem> getEmojiList(String categoryId) {
        for (EmojiCategory category : getCategoryList(App.getAppContext()).getAllCategoryItems()) {
            if (category.getCategoryId().equals(categoryId)) {
                // Returns a copy, so callers can change it without touching the category; the
                // result is null when no category has that id.
                return new ArrayList<EmojiCategory.EmojiItem>(category.getEmojiIconList());
            }
        }
        return null;
    }

    public void recordEmoji(EmojiIconCategory.EmojiIcon emojiIcon, String fileName) {
        record(new EmojiHistory.EmojiIconHistory(emojiIcon.getEmojiType(), fileName, System.currentTimeMillis()));
    }

    /**
     * A fresh timestamp moves a shared-again sticker to the front.
     */
    public void recordEmoji(EmojiHistory.EmojiIconHistory emojiIconHistory) {
        // Records a new entry with the same type and path but the current time, and leaves the
        // given object unchanged.
        record(new EmojiHistory.EmojiIconHistory(emojiIconHistory.getEmojiType(), emojiIconHistory.getEmojiPath(), System.currentTimeMillis()));
    }

    private void record(EmojiHistory.EmojiIconHistory emojiIconHistory) {
        emojiIconCategoryList.getEmojiHistory().addEmojiIcon(emojiIconHistory);
        // No callback is passed, so the write is not awaited; memory is updated first, so
        // listeners see the entry at once.
        getHistoryStore().insertEmojiIcon(emojiIconHistory, null);
        notifyListeners();
    }

    public void addListener(EmojiHistoryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EmojiHistoryListener listener) {
        listeners.remove(listener);
    }

    /**
     * Drops the categories and the history, so the next screen reads them again.
     */
    public void release() {
        emojiIconCategoryList.releaseCategoryList();
        emojiIconCategoryList.releaseHistory();
        // Clearing the store and the flag lets a later loadHistory start afresh with a new store.
        historyStore = null;
        historyLoading = false;
    }

    private void loadHistory() {
        final EmojiHistory emojiHistory = emojiIconCategoryList.getEmojiHistory();
        // Skips when the history is initialized or a load is already running.
        if (emojiHistory.getInitialized() || historyLoading) {
            return;
        }
        historyLoading = true;
        getHistoryStore().loadEmojiIcons(new EmojiIconHistoryStore.ResultCallback<List<EmojiHistory.EmojiIconHistory>>() {
            @Override
            public void onSuccess(List<EmojiHistory.EmojiIconHistory> list) {
                historyLoading = false;
                emojiHistory.setEmojiIconList(list);
                emojiHistory.setInitialized(true);
                notifyListeners();
            }

            @Override
            public void onError(Throwable throwable) {
                // The flag is cleared but initialized stays false, so the next getCategoryList
                // starts another load.
                historyLoading = false;
                SilentLog.debugWithThrowable(AbstractEmojiFragment.getLogTag(), "Fail to load emoji history", throwable);
            }
        });
    }

    private EmojiIconHistoryStore getHistoryStore() {
        if (historyStore == null) {
            historyStore = new EmojiIconHistoryStore(App.getAppContext());
        }
        return historyStore;
    }

    private void notifyListeners() {
        List<EmojiCategory.EmojiItem> list = emojiIconCategoryList.getEmojiHistory().getEmojiIconList();
        // Iterates over a copy, so a listener may add or remove listeners inside its callback
        // without breaking the loop.
        for (EmojiHistoryListener listener : new ArrayList<>(listeners)) {
            listener.onEmojiHistoryUpdated(list);
        }
    }

    public interface EmojiHistoryListener {
        void onEmojiHistoryUpdated(List<? extends EmojiCategory.EmojiItem> list);
    }
}
