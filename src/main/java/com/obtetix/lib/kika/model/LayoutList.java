/*
 * Plain JSON holder for a named list of LayoutItem entries, mapped by LayoutList's JSON mapper;
 * layoutList may be null.
 */
package com.obtetix.lib.kika.model;

import android.support.annotation.Nullable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class LayoutList {

    @Nullable
    @JsonField(name = "layout_list")
    public List<LayoutItem> layoutList;

    @JsonField
    public String name;

}
