/*
 * Maps HiLockerInfo to and from JSON through its single "prefix" key. parse returns null for a
 * non-object value; otherwise it returns an instance whose prefix is the last "prefix" value seen,
 * or null if the key is missing. serialize leaves prefix out when it is null.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class HiLockerInfo$$JsonObjectMapper extends JsonMapper<HiLockerInfo> {

    @Override
    public HiLockerInfo parse(JsonParser jsonParser) throws IOException {
        HiLockerInfo instance = new HiLockerInfo();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        return instance;
    }

    /**
     * Other keys are ignored, and parse skips their nested values. A numeric prefix such as 12 is
     * kept as "12", while an object or JSON null gives null.
     */
    @Override
    public void parseField(HiLockerInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("prefix".equals(fieldName)) {
            instance.prefix = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(HiLockerInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.prefix != null) {
            jsonGenerator.writeStringField("prefix", object.prefix);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
