/*
 * Holds the recently used emoji history together with the categories loaded from the server, and
 * tracks when they were loaded. A zero timestamp means nothing is loaded; parsing does not set it,
 * so a caller must call setTimeStamp after a successful parse before isInitialized reports true.
 * isOverdue compares the timestamp with the clock against a one-day interval, and
 * releaseCategoryList resets the timestamp to zero. getAllCategoryItems gives the history first,
 * then the categories.
 */
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmojiIconCategoryList {
    private static final String KEY_EMOJI_CATEGORY_LIST = "emoji_category_list";
    public static final EmojiIconCategoryList.Companion Companion;
    /**
     * One day in milliseconds, 86,400,000; set in the static block.
     */
    private static final long DUE_TIME_INTERVAL;
    /**
     * Epoch milliseconds of the last load, or zero when unloaded.
     */
    private long timeStamp;
    @NotNull
    private final EmojiHistory emojiHistory = new EmojiHistory();
    @NotNull
    private final List<EmojiIconCategory> emojiIconCategoryList = new ArrayList<EmojiIconCategory>();
    
    public final long getTimeStamp() {
        return this.timeStamp;
    }
    
    public final void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
    
    @NotNull
    public final EmojiHistory getEmojiHistory() {
        return this.emojiHistory;
    }
    
    @NotNull
    public final List<EmojiIconCategory> getEmojiIconCategoryList() {
        return this.emojiIconCategoryList;
    }
    
    public final boolean isInitialized() {
        return this.timeStamp > 0;
    }
    
    /**
     * Resetting the timestamp to zero as well makes isInitialized false and isOverdue true, so a
     * reload is triggered.
     */
    public final void releaseCategoryList() {
        this.emojiIconCategoryList.clear();
        this.timeStamp = 0;
    }
    
    public final void releaseHistory() {
        this.emojiHistory.release();
    }
    
    /**
     * With timeStamp 0 the difference is the whole epoch time, so an unloaded list is always
     * overdue; a load 25 hours ago gives 90,000,000 > 86,400,000, so it is overdue, and a clock
     * set back below the timestamp gives a negative difference and false.
     */
    public final boolean isOverdue() {
        final long currentTimeMillis = System.currentTimeMillis();
        return currentTimeMillis - this.timeStamp > EmojiIconCategoryList.DUE_TIME_INTERVAL;
    }
    
    // The history comes first, followed by the loaded categories.
    @NotNull
    public final List<EmojiCategory> getAllCategoryItems() {
        // A fresh list is built on every call, so callers may change it without touching the
        // stored categories or the history.
        final List<EmojiCategory> list = new ArrayList<EmojiCategory>();
        list.add(this.emojiHistory);
        list.addAll(this.emojiIconCategoryList);
        return list;
    }
    
    public final void addCategory(@NotNull EmojiIconCategory category) {
        Intrinsics.checkParameterIsNotNull(category, "category");
        this.emojiIconCategoryList.add(category);
    }
    
    /**
     * Refills the existing final list in place; passing the list from getEmojiIconCategoryList
     * itself leaves it empty, because clear runs first.
     */
    public final void setEmojiIconCategoryList(@NotNull List<EmojiIconCategory> emojiIconCategoryList) {
        Intrinsics.checkParameterIsNotNull(emojiIconCategoryList, "emojiIconCategoryList");
        this.emojiIconCategoryList.clear();
        this.emojiIconCategoryList.addAll(emojiIconCategoryList);
    }
    
    @JvmStatic
    @Nullable
    public static final EmojiIconCategoryList parseEmojiIconCategoryList(@NotNull String emojiIconCategoryListInfo) {
        // Static entry point for Java callers that forwards to the Companion.
        return Companion.parseEmojiIconCategoryList(emojiIconCategoryListInfo);
    }
    
    static {
        Companion = new EmojiIconCategoryList.Companion(null);
        DUE_TIME_INTERVAL = TimeUnit.DAYS.toMillis(1L);
    }
    
    public static final class Companion
    {
        @JvmStatic
        @Nullable
        public final EmojiIconCategoryList parseEmojiIconCategoryList(@NotNull String emojiIconCategoryListInfo) {
            Intrinsics.checkParameterIsNotNull(emojiIconCategoryListInfo, "emojiIconCategoryListInfo");
            EmojiIconCategoryList emojiIconCategoryList = null;
            try {
                final JSONObject jsonObject = new JSONObject(emojiIconCategoryListInfo);
                emojiIconCategoryList = new EmojiIconCategoryList();
                final JSONArray jsonArray = jsonObject.getJSONArray(EmojiIconCategoryList.KEY_EMOJI_CATEGORY_LIST);
                for (int i = 0, length = jsonArray.length(); i < length; ++i) {
                    final JSONObject categoryInfoObj = jsonArray.getJSONObject(i);
                    Intrinsics.checkExpressionValueIsNotNull(categoryInfoObj, "categoryInfoObj");
                    final EmojiIconCategory emojiIconCategory = EmojiIconCategory.Companion.parseEmojiIconCategory(categoryInfoObj);
                    if (emojiIconCategory != null) {
                        emojiIconCategoryList.addCategory(emojiIconCategory);
                    }
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
                // The list is created before the array is read, so it is discarded here instead of
                // returning a half-filled result.
                emojiIconCategoryList = null;
            }
            return emojiIconCategoryList;
        }
        
        private Companion() {
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
