/*
 * Reads and writes Designer objects as JSON for LoganSquare. parse walks one object's keys and
 * hands each value to parseField, which fills name, icon and url and ignores any other key.
 * serialize writes back only the non-null fields, under the same three keys.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Designer$$JsonObjectMapper extends JsonMapper<Designer> {

    /**
     * Returns null, not an empty Designer, when the value is a JSON null, an array or a scalar.
     * After parseField reads a value, skipChildren steps over any object or array left unread,
     * such as an unknown "links":[1,2], so the next pass starts at the following key.
     */
    @Override
    public Designer parse(JsonParser jsonParser) throws IOException {
        Designer instance = new Designer();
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
    public void parseField(Designer instance, String fieldName, JsonParser jsonParser) throws IOException {
        // getValueAsString(null) gives the text of a number or boolean (7 becomes "7"), and null
        // for JSON null or a nested object. A repeated key keeps its last value.
        if ("name".equals(fieldName)) {
            instance.name = jsonParser.getValueAsString(null);
        }
        else if ("icon".equals(fieldName)) {
            instance.icon = jsonParser.getValueAsString(null);
        }
        else if ("url".equals(fieldName)) {
            instance.url = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(Designer object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.name != null) {
            jsonGenerator.writeStringField("name", object.name);
        }
        if (object.icon != null) {
            jsonGenerator.writeStringField("icon", object.icon);
        }
        if (object.url != null) {
            jsonGenerator.writeStringField("url", object.url);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
