/*
 * Maps KikaWallpaperInfo to and from JSON through the keys "name", "thumbnail" and "url". parse
 * builds an instance from an object and returns null for any other value. serialize writes back
 * the non-null fields in that same order.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class KikaWallpaperInfo$$JsonObjectMapper extends JsonMapper<KikaWallpaperInfo> {

    /**
     * Starts a parser that has not read a token yet. A non-object value is skipped whole and gives
     * null. For each key, the parser steps onto the value and parseField reads it, then
     * skipChildren moves past any object or array left unread, keeping the loop on key boundaries.
     */
    @Override
    public KikaWallpaperInfo parse(JsonParser jsonParser) throws IOException {
        KikaWallpaperInfo instance = new KikaWallpaperInfo();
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
    public void parseField(KikaWallpaperInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
        // Keys other than these three are dropped. getValueAsString turns numbers and booleans
        // into text, and gives null for JSON null, objects and arrays.
        if ("name".equals(fieldName)) {
            instance.name = jsonParser.getValueAsString(null);
        }
        else if ("thumbnail".equals(fieldName)) {
            instance.thumbnail = jsonParser.getValueAsString(null);
        }
        else if ("url".equals(fieldName)) {
            instance.url = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(KikaWallpaperInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.name != null) {
            jsonGenerator.writeStringField("name", object.name);
        }
        if (object.thumbnail != null) {
            jsonGenerator.writeStringField("thumbnail", object.thumbnail);
        }
        if (object.url != null) {
            jsonGenerator.writeStringField("url", object.url);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
