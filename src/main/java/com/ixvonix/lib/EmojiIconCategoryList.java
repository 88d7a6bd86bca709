package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Metadata(a = 1, b = {1, 1, 15}, c = {1, 0, 3}, d = "\0>\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\t\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0007\u0018\0 \u001e2\u00020\u0001:\u0001\u001eB\u0005\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\tJ\f\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00160\bJ\u0006\u0010\u0017\u001a\u00020\u0018J\u0006\u0010\u0019\u001a\u00020\u0018J\u0006\u0010\u001a\u001a\u00020\u0013J\u0006\u0010\u001b\u001a\u00020\u0013J\u0014\u0010\u001c\u001a\u00020\u00132\f\u0010\u001d\u001a\b\u0012\u0004\u0012\u00020\t0\bR\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0017\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\b\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u001a\u0010\f\u001a\u00020\rX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011\u00a8\u0006\u001f", e = {"Lcom/bralerix/plugin/emoji/EmojiIconCategoryList;", "", "()V", "mEmojiHistory", "Lcom/bralerix/plugin/emoji/EmojiHistory;", "getMEmojiHistory", "()Lcom/bralerix/plugin/emoji/EmojiHistory;", "mEmojiIconCategoryList", "", "Lcom/bralerix/plugin/emoji/EmojiIconCategory;", "getMEmojiIconCategoryList", "()Ljava/util/List;", "mTimeStamp", "", "getMTimeStamp", "()J", "setMTimeStamp", "(J)V", "addCategory", "", "category", "getEmojiIconCategoryList", "Lcom/bralerix/plugin/emoji/IEmojiIconCategory;", "initialized", "", "isOverdue", "releaseCategoryList", "releaseHistory", "setEmojiIconCategoryList", "emojiIconCategoryList", "Companion", "app_launcherRelease"})
public final class EmojiIconCategoryList {
    private static final String KEY_EMOJI_CATEGORY_LIST = "emoji_category_list";
    public static final EmojiIconCategoryList.Companion Companion;
    private static final long DUE_TIME_INTERVAL;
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
    
    public final void releaseCategoryList() {
        this.emojiIconCategoryList.clear();
        this.timeStamp = 0;
    }
    
    public final void releaseHistory() {
        this.emojiHistory.release();
    }
    
    public final boolean isOverdue() {
        final long currentTimeMillis = System.currentTimeMillis();
        return currentTimeMillis - this.timeStamp > EmojiIconCategoryList.DUE_TIME_INTERVAL;
    }
    
    // The history comes first, followed by the loaded categories.
    @NotNull
    public final List<EmojiIconCategory2> getAllCategoryItems() {
        final List<EmojiIconCategory2> list = new ArrayList<EmojiIconCategory2>();
        list.add(this.emojiHistory);
        list.addAll((Collection)this.emojiIconCategoryList);
        return list;
    }
    
    public final void addCategory(@NotNull EmojiIconCategory category) {
        Intrinsics.f(category, "category");
        this.emojiIconCategoryList.add(category);
    }
    
    public final void setEmojiIconCategoryList(@NotNull List<EmojiIconCategory> emojiIconCategoryList) {
        Intrinsics.f(emojiIconCategoryList, "emojiIconCategoryList");
        this.emojiIconCategoryList.clear();
        this.emojiIconCategoryList.addAll((Collection)emojiIconCategoryList);
    }
    
    @JvmStatic
    @Nullable
    public static final EmojiIconCategoryList parseEmojiIconCategoryList(@NotNull String emojiIconCategoryListInfo) {
        return Companion.parseEmojiIconCategoryList(emojiIconCategoryListInfo);
    }
    
    static {
        Companion = new EmojiIconCategoryList.Companion((DefaultConstructorMarker)null);
        DUE_TIME_INTERVAL = TimeUnit.DAYS.toMillis(1L);
    }
    
    @Metadata(a = 1, b = {1, 1, 15}, c = {1, 0, 3}, d = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0007\u001a\u0004\u0018\u00010\b2\u0006\u0010\t\u001a\u00020\u0006H\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\n", e = {"Lcom/bralerix/plugin/emoji/EmojiIconCategoryList$Companion;", "", "()V", "DUE_TIME_INTERVAL", "", "KEY_EMOJI_CATEGORY_LIST", "", "parseEmojiIconCategoryInfo", "Lcom/bralerix/plugin/emoji/EmojiIconCategoryList;", "emojiIconCategoryListInfo", "app_launcherRelease"})
    public static final class Companion
    {
        @JvmStatic
        @Nullable
        public final EmojiIconCategoryList parseEmojiIconCategoryList(@NotNull String emojiIconCategoryListInfo) {
            Intrinsics.f(emojiIconCategoryListInfo, "emojiIconCategoryListInfo");
            EmojiIconCategoryList emojiIconCategoryList = null;
            try {
                final JSONObject jsonObject = new JSONObject(emojiIconCategoryListInfo);
                emojiIconCategoryList = new EmojiIconCategoryList();
                final JSONArray jsonArray = jsonObject.getJSONArray(EmojiIconCategoryList.KEY_EMOJI_CATEGORY_LIST);
                for (int i = 0, length = jsonArray.length(); i < length; ++i) {
                    final JSONObject categoryInfoObj = jsonArray.getJSONObject(i);
                    final EmojiIconCategory.Companion companion = EmojiIconCategory.Companion;
                    Intrinsics.b(categoryInfoObj, "categoryInfoObj");
                    final EmojiIconCategory emojiIconCategory = companion.parseEmojiIconCategory(categoryInfoObj);
                    if (emojiIconCategory != null) {
                        emojiIconCategoryList.addCategory(emojiIconCategory);
                    }
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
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
