package com.ixvonix.lib;

/**
 * Kind of an emoji resource; the tag is the value used in the category list JSON and the history
 * table.
 */
public enum EmojiResType {
    /**
     * Values already written to the JSON or the history table are matched against these tags, so
     * changing one breaks reading them.
     */
    IMAGE("image"),
    GIF("gif");

    private final String tag;

    EmojiResType(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
