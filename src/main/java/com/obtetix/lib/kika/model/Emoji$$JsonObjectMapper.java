/*
 * Maps Emoji to and from JSON. parse confirms an object and loops over its keys, and parseField
 * copies six string keys into the matching fields, with "pkg_name" going to pkgName. serialize
 * writes the non-null fields back in a fixed order under the same keys. An absent key leaves its
 * field null and a null field is left out, so a parse followed by serialize keeps every key that
 * was present.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Emoji$$JsonObjectMapper extends JsonMapper<Emoji> {

    /**
     * Advances a fresh parser to its first token; a value that is not an object is skipped whole
     * and gives null. Each pass of the loop reads a key, moves onto its value, lets parseField
     * read it, then skips any object or array parseField left unread.
     */
    @Override
    public Emoji parse(JsonParser jsonParser) throws IOException {
        Emoji instance = new Emoji();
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
    public void parseField(Emoji instance, String fieldName, JsonParser jsonParser) throws IOException {
        // Keys other than these six are ignored. A number or boolean value is stored as its text,
        // and JSON null or a nested object stores null.
        if ("key".equals(fieldName)) {
            instance.key = jsonParser.getValueAsString(null);
        }
        else if ("name".equals(fieldName)) {
            instance.name = jsonParser.getValueAsString(null);
        }
        else if ("icon".equals(fieldName)) {
            instance.icon = jsonParser.getValueAsString(null);
        }
        else if ("preview".equals(fieldName)) {
            instance.preview = jsonParser.getValueAsString(null);
        }
        else if ("url".equals(fieldName)) {
            instance.url = jsonParser.getValueAsString(null);
        }
        else if ("pkg_name".equals(fieldName)) {
            instance.pkgName = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(Emoji object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.key != null) {
            jsonGenerator.writeStringField("key", object.key);
        }
        if (object.name != null) {
            jsonGenerator.writeStringField("name", object.name);
        }
        if (object.icon != null) {
            jsonGenerator.writeStringField("icon", object.icon);
        }
        if (object.preview != null) {
            jsonGenerator.writeStringField("preview", object.preview);
        }
        if (object.url != null) {
            jsonGenerator.writeStringField("url", object.url);
        }
        if (object.pkgName != null) {
            jsonGenerator.writeStringField("pkg_name", object.pkgName);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
