/*
 * Reads and writes DisplacementWallpaperList, a type with no fields, so every key of the input
 * object is dropped. serialize writes just {}, or nothing at all when writeStartAndEnd is false.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class DisplacementWallpaperList$$JsonObjectMapper extends JsonMapper<DisplacementWallpaperList> {

    /**
     * Still walks the whole object so the parser stops on its END_OBJECT and the caller can read
     * on. Because parseField reads nothing, skipChildren skips every nested value:
     * {"items":[{...}]} yields an empty instance, while a non-object value yields null.
     */
    @Override
    public DisplacementWallpaperList parse(JsonParser jsonParser) throws IOException {
        DisplacementWallpaperList instance = new DisplacementWallpaperList();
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

    @Override
    public void parseField(DisplacementWallpaperList instance, String fieldName, JsonParser jsonParser) throws IOException {
    }

    @Override
    public void serialize(DisplacementWallpaperList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
