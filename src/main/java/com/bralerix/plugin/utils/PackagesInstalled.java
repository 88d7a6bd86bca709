/*
 * Holds an ordered, possibly null, list of package names, read and written under the JSON key
 * "packages".
 */
package com.bralerix.plugin.utils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class PackagesInstalled {
    @JsonField(name = "packages")
    public List<String> packages;

}
