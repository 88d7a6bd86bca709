/*
 * Orders EmojiIconHistory entries newest first; both arguments are cast, so it works only on lists
 * of such entries.
 */
package com.ixvonix.lib;

import java.util.Comparator;

final class TimeDescComparator<T> implements Comparator<T> {

    public static final TimeDescComparator INSTANCE = new TimeDescComparator();

    @Override
    public final int compare(T a, T b) {
        return compareTimeDesc((EmojiHistory.EmojiIconHistory) a, (EmojiHistory.EmojiIconHistory) b);
    }

    // Newest first.
    public final int compareTimeDesc(EmojiHistory.EmojiIconHistory a, EmojiHistory.EmojiIconHistory b) {
        // Arguments are swapped: timestamps 5 and 9 give Long.compare(9, 5) = 1, sorting the older
        // entry after.
        return Long.compare(b.getTimeStamp(), a.getTimeStamp());
    }

}
