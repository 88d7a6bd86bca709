/*
 * Pairs a payload of any type T with an integer errorCode and an errorMsg text. The generic mapper
 * fills all three from JSON keys with the same names as the fields.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * 用于包装,返回的数据都会包装为此格式
 */


@JsonObject
public class ResultData<T> {

    @JsonField
    public int errorCode;

    @JsonField
    public String errorMsg;

    @JsonField
    public T data;

    @Override
    public String toString() {
        return "ResultData{" +
            "errorCode=" + errorCode +
            ", errorMsg='" + errorMsg + '\'' +
            ", data=" + data +
            '}';
    }
}
