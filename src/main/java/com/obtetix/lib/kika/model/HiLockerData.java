package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * The HiLocker CDN list wrapper (not wrapped in ResultData).
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class HiLockerData<T> {
    /**
     * This stays null when the JSON has no "list" array.
     */
    public List<T> list;
}
