package com.obtetix.lib.kika.model;

/**
 * Glide model for an image given inline as a "data:...;base64,..." URL.
 */
public class DataUrl {
    /**
     * The string is kept as given. Nothing is parsed or checked when the object is built.
     */
    private final String data;

    public DataUrl(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
