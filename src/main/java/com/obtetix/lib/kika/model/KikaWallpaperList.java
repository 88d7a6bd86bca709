/*
 * Generic holder for the list stored under the JSON key "theme", read and written by its matching
 * mapper.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class KikaWallpaperList<T> {

    @JsonField(name = "theme")
    public List<T> theme_list;

    @Override
    public String toString() {
        return "KikaWallpaperList{" +
                ", theme_list=" + theme_list +
                '}';
    }
}
