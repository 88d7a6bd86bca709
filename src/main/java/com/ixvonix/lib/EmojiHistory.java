/*
 * Holds the emoji the user has sent, exposed as a category under a fixed id and returned newest
 * first. Each EmojiIconHistory entry keeps an emoji type, a path relative to the emoji icon
 * directory and a timestamp, and resolves that path to a file and a shareable URI on demand.
 * Entries count as equal when their paths match, which lets addEmojiIcon replace an older entry
 * for the same file.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.bralerix.plugin.manager.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EmojiHistory implements EmojiCategory {

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Changed only through setInitialized; release resets it to false together with emptying the
     * list.
     */
    private boolean initialized;
    private final List<EmojiIconHistory> emojiIconList = new ArrayList();

    public final void setInitialized(boolean value) {
        this.initialized = value;
    }

    public final boolean getInitialized() {
        return initialized;
    }

    @NonNull
    @Override
    public String getCategoryId() {
        return ID_EMOJI_HISTORY_CATEGORY;
    }

    @NonNull
    @Override
    public List<EmojiItem> getEmojiIconList() {
        // Sorts the backing list in place and returns that same list rather than a copy, so
        // callers see its later changes.
        CollectionsKt.sortWith(emojiIconList, TimeDescComparator.INSTANCE);
        return (List) emojiIconList;
    }

    @Override
    public void release() {
        setInitialized(false);
        emojiIconList.clear();
    }

    public final void setEmojiIconList(@NonNull List<EmojiIconHistory> emojiIconList) {
        // Replaces rather than appends: old entries are dropped before the given ones are copied
        // in.
        this.emojiIconList.clear();
        this.emojiIconList.addAll(emojiIconList);
    }

    public final void addEmojiIcon(@NonNull EmojiIconHistory emojiIcon) {
        // remove relies on equals, which compares only emojiPath, so an entry for the same file is
        // dropped before the new one goes to the front; for example path a with time 100 is
        // replaced by path a with time 200.
        emojiIconList.remove(emojiIcon);
        emojiIconList.add(0, emojiIcon);
    }

    @NonNull
    public final static String ID_EMOJI_HISTORY_CATEGORY = "emoji_sent_history";

    public final static class EmojiIconHistory implements EmojiItem {
        @NonNull
        private final EmojiResType emojiType;
        @NonNull
        private final String emojiPath;
        private final long timeStamp;

        @NonNull
        public final EmojiResType getEmojiType() {
            return emojiType;
        }

        @NonNull
        public final String getEmojiPath() {
            return emojiPath;
        }

        public final long getTimeStamp() {
            return timeStamp;
        }

        public EmojiIconHistory(@NonNull EmojiResType emojiType, @NonNull String emojiPath, long timeStamp) {
            this.emojiType = emojiType;
            this.emojiPath = emojiPath;
            this.timeStamp = timeStamp;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // Turning non-entries into null lets the single null check below reject both null and
            // objects of other types.
            if (!(obj instanceof EmojiIconHistory))
                obj = null;
            EmojiIconHistory emojiIconHistory = (EmojiIconHistory) obj;
            boolean isEqual = false;
            if (emojiIconHistory == null)
                return false;
            // Type and timestamp are ignored here, so two entries with the same path are equal.
            if (Intrinsics.areEqual(emojiIconHistory.emojiPath, emojiPath)) {
                isEqual = true;
            }
            return isEqual;
        }

        @Nullable
        @Override
        public Uri getEmojiUri() {
            Context context = App.getAppContext();
            File file = new File(getEmojiIconPath());
            // Returns null when the file no longer exists; otherwise a FileProvider content URI on
            // Android M and later, or a file URI before that.
            return !file.exists() ? null : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? FileProvider.getUriForFile(context, EmojiIconFiles.getFileProviderAuthority(), file) : Uri.fromFile(file));
        }

        @NonNull
        public final String getEmojiIconPath() {
            // The stored path is relative and is joined to the app's emoji icon directory on each
            // call, so a stored x.png resolves to x.png inside that directory.
            final File file = EmojiIconFiles.getEmojiIconDir(App.getAppContext());
            return new File(file, this.emojiPath).getPath();
        }
    }
}
