/*
 * LoganSquare maps one wallpaper entry's non-private fields, name, thumbnail and url, to and from
 * JSON.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One wallpaper of a category.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class KikaWallpaperInfo {
    public String name;
    public String thumbnail;
    public String url;
}
