/*
 * Models one downloadable emoji category (its id, its icon type and path, and its ordered
 * stickers) and builds it from JSON. The outer Companion parses a category object, mapping the
 * type tag to an EmojiResType and handing each element of the emoji_list array to
 * EmojiIcon.Companion.parseEmojiIcon. The category icon and each sticker turn their relative path
 * into a Uri by appending it to the host read from the emoji.url system property, or to a built-in
 * default. Parse failures are printed and reported as null rather than thrown.
 */
package com.ixvonix.lib;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmojiIconCategory implements EmojiCategory {
    /**
     * getEmojiIconList returns this live list, so callers see later additions and release; the
     * setters refill it in place instead of replacing it.
     */
    private final List<EmojiIcon> emojiIconList = new ArrayList();
    private final String categoryId;
    @NotNull
    private final EmojiResType categoryIconType;
    @NotNull
    private final String categoryIconPath;
    private static final String KEY_CATEGORY_ICON_PATH = "category_icon_path";
    private static final String KEY_CATEGORY_ICON_TYPE = "category_icon_type";
    private static final String KEY_CATEGORY_ID = "category_id";
    private static final String KEY_EMOJI_LIST = "emoji_list";
    /** Setting (a system property) holding the stickers' host; the CDN when unset. */
    public static final String EMOJI_URL_SETTING = "emoji.url";
    public static final EmojiIconCategory.Companion Companion = new EmojiIconCategory.Companion(null);
    
    @NotNull
    public final EmojiResType getCategoryIconType() {
        return this.categoryIconType;
    }
    
    @NotNull
    public final String getCategoryIconPath() {
        return this.categoryIconPath;
    }
    
    @Override
    @NotNull
    public String getCategoryId() {
        return this.categoryId;
    }
    
    public final void addEmojiIcon(@NotNull EmojiIcon emojiIcon) {
        Intrinsics.checkParameterIsNotNull(emojiIcon, "emojiIcon");
        this.emojiIconList.add(emojiIcon);
    }
    
    /**
     * Clears and refills the same list, so a list returned earlier by getEmojiIconList shows the
     * new contents; passing that same list back leaves it empty, because clear runs before addAll.
     */
    public final void setEmojiIconList(@NotNull List<EmojiIcon> emojiIconList) {
        Intrinsics.checkParameterIsNotNull(emojiIconList, "emojiIconList");
        this.emojiIconList.clear();
        this.emojiIconList.addAll(emojiIconList);
    }
    
    @Override
    @NotNull
    public List<EmojiIcon> getEmojiIconList() {
        return this.emojiIconList;
    }
    
    /**
     * Only the stickers are dropped; the id and the category icon stay, so the category can still
     * be shown and refilled.
     */
    @Override
    public void release() {
        this.emojiIconList.clear();
    }
    
    /**
     * The path is joined to the prefix with no separator added; the default prefix ends with a
     * slash, so a path such as "a/b.png" lands directly under it, and an emoji.url value without a
     * trailing slash would be glued straight onto the path.
     */
    public final Uri getCategoryIconUri() {
        return Uri.parse(System.getProperty(EMOJI_URL_SETTING, "https://cdn.example/emoji/") + this.categoryIconPath);
    }
    
    public EmojiIconCategory(@NotNull String categoryId, @NotNull EmojiResType categoryIconType, @NotNull String categoryIconPath) {
        super();
        Intrinsics.checkParameterIsNotNull(categoryId, "categoryId");
        Intrinsics.checkParameterIsNotNull(categoryIconType, "categoryIconType");
        Intrinsics.checkParameterIsNotNull(categoryIconPath, "categoryIconPath");
        this.categoryId = categoryId;
        this.categoryIconType = categoryIconType;
        this.categoryIconPath = categoryIconPath;
    }
    
    /**
     * One sticker: its resource type and a path relative to the emoji host.
     */
    public static final class EmojiIcon implements EmojiCategory.EmojiItem {
        @NotNull
        private final EmojiResType emojiType;
        @NotNull
        private final String emojiPath;
        private static final String KEY_EMOJI_ICON_TYPE = "emoji_icon_type";
        private static final String KEY_EMOJI_ICON_PATH = "emoji_icon_path";
        public static final EmojiIcon.Companion Companion = new EmojiIcon.Companion(null);
        
        public EmojiIcon(@NotNull EmojiResType emojiType, @NotNull String emojiPath) {
            Intrinsics.checkParameterIsNotNull(emojiType, "emojiType");
            Intrinsics.checkParameterIsNotNull(emojiPath, "emojiPath");
            this.emojiType = emojiType;
            this.emojiPath = emojiPath;
        }
        
        @NotNull
        public final EmojiResType getEmojiType() {
            return this.emojiType;
        }
        
        @NotNull
        public final String getEmojiPath() {
            return this.emojiPath;
        }
        
        @Override
        @NotNull
        public Uri getEmojiUri() {
            // The property is read on every call, so changing emoji.url affects stickers that were
            // already parsed; the no-separator rule of getCategoryIconUri applies here too.
            Uri uri = Uri.parse(System.getProperty(EMOJI_URL_SETTING, "https://cdn.example/emoji/") + this.emojiPath);
            Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(\"$EMOJI_URI_PREFIX$emojiPath\")");
            return uri;
        }
        
        public static final class Companion
        {
            /**
             * Both keys are required; if either is missing the JSONException is caught and
             * printed, and null is returned, so the category parser skips just this sticker. An
             * unrecognized type tag still yields a sticker typed IMAGE.
             */
            @Nullable
            public final EmojiIcon parseEmojiIcon(@NotNull JSONObject emojiIconObj) {
                Intrinsics.checkParameterIsNotNull(emojiIconObj, "emojiIconObj");
                EmojiIcon emojiIcon = null;
                try {
                    final String emojiIconType = emojiIconObj.getString(EmojiIcon.KEY_EMOJI_ICON_TYPE);
                    final String emojiIconPath = emojiIconObj.getString(EmojiIcon.KEY_EMOJI_ICON_PATH);
                    Intrinsics.checkExpressionValueIsNotNull(emojiIconType, "emojiIconType");
                    final EmojiResType emojiType = EmojiIconCategory.Companion.getEmojiTypeFromTag(emojiIconType);
                    Intrinsics.checkExpressionValueIsNotNull(emojiIconPath, "emojiIconPath");
                    emojiIcon = new EmojiIcon(emojiType, emojiIconPath);
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
                return emojiIcon;
            }
            
            private Companion() {
            }
            
            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    public static final class Companion
    {
        /**
         * Compares the tag with IMAGE's tag first and then with GIF's; any other string, including
         * an empty one, falls back to IMAGE, so this never fails on unknown input.
         */
        @NotNull
        public final EmojiResType getEmojiTypeFromTag(@NotNull String tag) {
            Intrinsics.checkParameterIsNotNull(tag, "tag");
            EmojiResType categoryIconType;
            if (Intrinsics.areEqual(tag, EmojiResType.IMAGE.getTag())) {
                categoryIconType = EmojiResType.IMAGE;
            }
            else {
                categoryIconType = (Intrinsics.areEqual(tag, EmojiResType.GIF.getTag()) ? EmojiResType.GIF : EmojiResType.IMAGE);
            }
            return categoryIconType;
        }
        
        /**
         * The id, type and icon-path keys and the emoji_list array are all required, and a missing
         * one makes the whole category null. A sticker missing its own keys is only skipped,
         * because parseEmojiIcon catches that itself; an array element that is not an object still
         * throws here and drops the category. An empty emoji_list gives a category with no
         * stickers.
         */
        @Nullable
        public final EmojiIconCategory parseEmojiIconCategory(@NotNull JSONObject emojiIconCategoryObj) {
            Intrinsics.checkParameterIsNotNull(emojiIconCategoryObj, "emojiIconCategoryObj");
            EmojiIconCategory emojiIconCategory = null;
            try {
                final String categoryId = emojiIconCategoryObj.getString(EmojiIconCategory.KEY_CATEGORY_ID);
                final String categoryIconType = emojiIconCategoryObj.getString(EmojiIconCategory.KEY_CATEGORY_ICON_TYPE);
                final String categoryIconPath = emojiIconCategoryObj.getString(EmojiIconCategory.KEY_CATEGORY_ICON_PATH);
                Intrinsics.checkExpressionValueIsNotNull(categoryId, "categoryId");
                Intrinsics.checkExpressionValueIsNotNull(categoryIconType, "categoryIconType");
                final EmojiResType emojiTypeFromTag = this.getEmojiTypeFromTag(categoryIconType);
                Intrinsics.checkExpressionValueIsNotNull(categoryIconPath, "categoryIconPath");
                emojiIconCategory = new EmojiIconCategory(categoryId, emojiTypeFromTag, categoryIconPath);
                final JSONArray jsonArray = emojiIconCategoryObj.getJSONArray(EmojiIconCategory.KEY_EMOJI_LIST);
                for (int i = 0, length = jsonArray.length(); i < length; ++i) {
                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Intrinsics.checkExpressionValueIsNotNull(jsonObject, "emojiIconObj");
                    final EmojiIcon emojiIcon = EmojiIcon.Companion.parseEmojiIcon(jsonObject);
                    if (emojiIcon != null) {
                        emojiIconCategory.addEmojiIcon(emojiIcon);
                    }
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
                // The category may already exist when emoji_list turns out to be missing or bad,
                // so it is discarded here to keep a partly built category from escaping.
                emojiIconCategory = null;
            }
            return emojiIconCategory;
        }
        
        private Companion() {
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
