package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A package prefix of the HiLocker wallpaper packs.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class HiLockerInfo {
    /**
     * This is null when the JSON has no usable "prefix" value.
     */
    public String prefix;
}
