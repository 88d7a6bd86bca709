package com.ixvonix.lib;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * A category of emoji icons identified by an id.
 */
public interface EmojiCategory {

    /**
     * Get a list of emoji icons
     *
     * @return a list of emoji icon
     */
    @NonNull
    List<? extends EmojiCategory.EmojiItem> getEmojiIconList();

    /**
     * Get the category id.
     *
     * @return the category id
     */
    @NonNull
    String getCategoryId();

    /**
     * Release all resources hold by the category.
     */
    void release();

    /**
     * Interface for an emoji icon
     */
    public static interface EmojiItem {

        /**
         * May be null when an item has no URI.
         */
        @Nullable
        public abstract Uri getEmojiUri();
    }
}
