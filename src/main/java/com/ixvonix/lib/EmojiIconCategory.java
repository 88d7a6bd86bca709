package com.ixvonix.lib;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Metadata(a = 1, b = {1, 1, 15}, c = {1, 0, 3}, d = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\t\u0018\0 \u001a2\u00020\u0001:\u0002\u001a\u001bB\u001d\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0007J\u000e\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u000eJ\u000e\u0010\u0012\u001a\n \u0014*\u0004\u0018\u00010\u00130\u0013J\b\u0010\u0015\u001a\u00020\u0003H\u0016J\u000e\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u000e0\rH\u0016J\b\u0010\u0017\u001a\u00020\u0010H\u0016J\u0014\u0010\u0018\u001a\u00020\u00102\f\u0010\u0019\u001a\b\u0012\u0004\u0012\u00020\u000e0\rR\u0011\u0010\u0006\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\tR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u000e0\rX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001c", e = {"Lcom/bralerix/plugin/emoji/EmojiIconCategory;", "Lcom/bralerix/plugin/emoji/IEmojiIconCategory;", "categoryId", "", "categoryIconType", "Lcom/bralerix/plugin/emoji/EmojiResType;", "categoryIconPath", "(Ljava/lang/String;Lcom/bralerix/plugin/emoji/EmojiResType;Ljava/lang/String;)V", "getCategoryIconPath", "()Ljava/lang/String;", "getCategoryIconType", "()Lcom/bralerix/plugin/emoji/EmojiResType;", "mEmojiIconList", "", "Lcom/bralerix/plugin/emoji/EmojiIconCategory$EmojiIcon;", "addEmojiIcon", "", "emojiIcon", "getCategoryIconUri", "Landroid/net/Uri;", "kotlin.jvm.PlatformType", "getCategoryId", "getEmojiIconList", "release", "setEmojiIconList", "emojiIconList", "Companion", "EmojiIcon", "app_launcherRelease"})
public final class EmojiIconCategory implements EmojiIconCategory2 {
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
    public static final EmojiIconCategory.Companion Companion = new EmojiIconCategory.Companion((DefaultConstructorMarker)null);
    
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
        Intrinsics.f(emojiIcon, "emojiIcon");
        this.emojiIconList.add(emojiIcon);
    }
    
    public final void setEmojiIconList(@NotNull List<EmojiIcon> emojiIconList) {
        Intrinsics.f(emojiIconList, "emojiIconList");
        this.emojiIconList.clear();
        this.emojiIconList.addAll((Collection)emojiIconList);
    }
    
    @Override
    @NotNull
    public List<EmojiIcon> getEmojiIconList() {
        return this.emojiIconList;
    }
    
    @Override
    public void release() {
        this.emojiIconList.clear();
    }
    
    public final Uri getCategoryIconUri() {
        return Uri.parse("https://cdn.example/emoji/" + this.categoryIconPath);
    }
    
    public EmojiIconCategory(@NotNull String categoryId, @NotNull EmojiResType categoryIconType, @NotNull String categoryIconPath) {
        super();
        Intrinsics.f(categoryId, "categoryId");
        Intrinsics.f(categoryIconType, "categoryIconType");
        Intrinsics.f(categoryIconPath, "categoryIconPath");
        this.categoryId = categoryId;
        this.categoryIconType = categoryIconType;
        this.categoryIconPath = categoryIconPath;
    }
    
    @Metadata(a = 1, b = {1, 1, 15}, c = {1, 0, 3}, d = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \r2\u00020\u0001:\u0001\rB\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u000b\u001a\u00020\fH\u0016R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\u000e", e = {"Lcom/bralerix/plugin/emoji/EmojiIconCategory$EmojiIcon;", "Lcom/bralerix/plugin/emoji/IEmojiIconCategory$IEmojiIcon;", "emojiType", "Lcom/bralerix/plugin/emoji/EmojiResType;", "emojiPath", "", "(Lcom/bralerix/plugin/emoji/EmojiResType;Ljava/lang/String;)V", "getEmojiPath", "()Ljava/lang/String;", "getEmojiType", "()Lcom/bralerix/plugin/emoji/EmojiResType;", "getEmojiUri", "Landroid/net/Uri;", "Companion", "app_launcherRelease"})
    public static final class EmojiIcon implements EmojiIconCategory2.EmojiItem {
        @NotNull
        private final EmojiResType emojiType;
        @NotNull
        private final String emojiPath;
        private static final String KEY_EMOJI_ICON_TYPE = "emoji_icon_type";
        private static final String KEY_EMOJI_ICON_PATH = "emoji_icon_path";
        public static final EmojiIcon.Companion Companion = new EmojiIcon.Companion((DefaultConstructorMarker)null);
        
        public EmojiIcon(@NotNull EmojiResType emojiType, @NotNull String emojiPath) {
            Intrinsics.f(emojiType, "emojiType");
            Intrinsics.f(emojiPath, "emojiPath");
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
            Uri uri = Uri.parse("https://cdn.example/emoji/" + this.emojiPath);
            Intrinsics.b(uri, "Uri.parse(\"$EMOJI_URI_PREFIX$emojiPath\")");
            return uri;
        }
        
        @Metadata(a = 1, b = {1, 1, 15}, c = {1, 0, 3}, d = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u00072\u0006\u0010\b\u001a\u00020\tR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\n", e = {"Lcom/bralerix/plugin/emoji/EmojiIconCategory$EmojiIcon$Companion;", "", "()V", "KEY_EMOJI_ICON_PATH", "", "KEY_EMOJI_ICON_TYPE", "parseEmojiIconInfo", "Lcom/bralerix/plugin/emoji/EmojiIconCategory$EmojiIcon;", "emojiIconObj", "Lorg/json/JSONObject;", "app_launcherRelease"})
        public static final class Companion
        {
            @Nullable
            public final EmojiIcon parseEmojiIcon(@NotNull JSONObject emojiIconObj) {
                Intrinsics.f(emojiIconObj, "emojiIconObj");
                EmojiIcon emojiIcon = null;
                try {
                    final String emojiIconType = emojiIconObj.getString(EmojiIcon.KEY_EMOJI_ICON_TYPE);
                    final String emojiIconPath = emojiIconObj.getString(EmojiIcon.KEY_EMOJI_ICON_PATH);
                    final EmojiIconCategory.Companion companion = EmojiIconCategory.Companion;
                    Intrinsics.b(emojiIconType, "emojiIconType");
                    final EmojiResType emojiType = companion.getEmojiTypeFromTag(emojiIconType);
                    Intrinsics.b(emojiIconPath, "emojiIconPath");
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

    @Metadata(a = 1, b = {1, 1, 15}, c = {1, 0, 3}, d = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u0004J\u0010\u0010\u000b\u001a\u0004\u0018\u00010\f2\u0006\u0010\r\u001a\u00020\u000eR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", e = {"Lcom/bralerix/plugin/emoji/EmojiIconCategory$Companion;", "", "()V", "KEY_EMOJI_CATEGORY_ICON_PATH", "", "KEY_EMOJI_CATEGORY_ICON_TYPE", "KEY_EMOJI_CATEGORY_ID", "KEY_EMOJI_LIST", "getEmojiTypeFromTag", "Lcom/bralerix/plugin/emoji/EmojiResType;", "tag", "parseEmojiIconCategoryInfo", "Lcom/bralerix/plugin/emoji/EmojiIconCategory;", "emojiIconCategoryObj", "Lorg/json/JSONObject;", "app_launcherRelease"})
    public static final class Companion
    {
        @NotNull
        public final EmojiResType getEmojiTypeFromTag(@NotNull String tag) {
            Intrinsics.f(tag, "tag");
            EmojiResType categoryIconType;
            if (Intrinsics.a((Object)tag, (Object)EmojiResType.IMAGE.getTag())) {
                categoryIconType = EmojiResType.IMAGE;
            }
            else {
                categoryIconType = (Intrinsics.a((Object)tag, (Object)EmojiResType.GIF.getTag()) ? EmojiResType.GIF : EmojiResType.IMAGE);
            }
            return categoryIconType;
        }
        
        @Nullable
        public final EmojiIconCategory parseEmojiIconCategory(@NotNull JSONObject emojiIconCategoryObj) {
            Intrinsics.f(emojiIconCategoryObj, "emojiIconCategoryObj");
            EmojiIconCategory emojiIconCategory = null;
            try {
                final String categoryId = emojiIconCategoryObj.getString(EmojiIconCategory.KEY_CATEGORY_ID);
                final String categoryIconType = emojiIconCategoryObj.getString(EmojiIconCategory.KEY_CATEGORY_ICON_TYPE);
                final String categoryIconPath = emojiIconCategoryObj.getString(EmojiIconCategory.KEY_CATEGORY_ICON_PATH);
                Intrinsics.b(categoryId, "categoryId");
                Intrinsics.b(categoryIconType, "categoryIconType");
                final EmojiResType emojiTypeFromTag = this.getEmojiTypeFromTag(categoryIconType);
                Intrinsics.b(categoryIconPath, "categoryIconPath");
                emojiIconCategory = new EmojiIconCategory(categoryId, emojiTypeFromTag, categoryIconPath);
                final JSONArray jsonArray = emojiIconCategoryObj.getJSONArray(EmojiIconCategory.KEY_EMOJI_LIST);
                for (int i = 0, length = jsonArray.length(); i < length; ++i) {
                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                    final EmojiIcon.Companion companion = EmojiIcon.Companion;
                    Intrinsics.b(jsonObject, "emojiIconObj");
                    final EmojiIcon emojiIcon = companion.parseEmojiIcon(jsonObject);
                    if (emojiIcon != null) {
                        emojiIconCategory.addEmojiIcon(emojiIcon);
                    }
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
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
