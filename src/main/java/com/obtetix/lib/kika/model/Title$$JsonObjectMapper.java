/*
 * Reads and writes a Title as a flat JSON object through Jackson's streaming parser and generator,
 * in the shape LoganSquare's JsonMapper expects. parse finds the opening brace, then walks the
 * fields one by one and hands each to parseField, which fills title or subTitle and ignores any
 * other name. serialize writes only the fields that are not null, and writes the braces only when
 * asked to.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Title$$JsonObjectMapper extends JsonMapper<Title> {

    @Override
    public Title parse(JsonParser jsonParser) throws IOException {
        Title instance = new Title();
        // A parser that has not been advanced yet has no current token, so it is stepped once to
        // reach the object start.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // If the value is not an object, for example an array or a plain string, any nested
        // content is skipped and null is returned instead of an empty Title.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skipping children after each field moves the parser past a value that parseField did
            // not consume, such as a nested object under an unknown key, so the loop resumes at
            // the next field name.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(Title instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("title".equals(fieldName)) {
            // getValueAsString with a null default gives null for values that are not scalars, so
            // an object or array under "title" leaves the field null.
            instance.title = jsonParser.getValueAsString(null);
        }
        else if ("subTitle".equals(fieldName)) {
            instance.subTitle = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(Title object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // With writeStartAndEnd false, only the fields are written, so a caller can place them
        // inside an object it has already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.title != null) {
            jsonGenerator.writeStringField("title", object.title);
        }
        if (object.subTitle != null) {
            jsonGenerator.writeStringField("subTitle", object.subTitle);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
