package com.ixvonix.lib;

/**
 * Where the "AD" badge sits on a recommended card.
 */
public class AdTag {
    /**
     * The badge goes in one of the four corners of the card.
     */
    public enum AdTagPosition {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }
}
