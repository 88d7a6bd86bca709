/*
 * Maps Item to and from JSON. parse checks for an object and hands each key to parseField, which
 * fills six string fields; "img" goes into image and "pkg_name" into pkgName. serialize writes
 * non-null fields back under those same JSON names, so an Item round-trips with "img", not
 * "image".
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Item$$JsonObjectMapper extends JsonMapper<Item> {

    /**
     * A fresh parser is first moved onto its opening token. A value that is not an object is
     * skipped and yields null. Inside the object, skipChildren after each field passes over any
     * nested object or array parseField did not read.
     */
    @Override
    public Item parse(JsonParser jsonParser) throws IOException {
        Item instance = new Item();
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
    public void parseField(Item instance, String fieldName, JsonParser jsonParser) throws IOException {
        // A key named "image" is not recognised and is dropped. Scalar values become their text (5
        // becomes "5"), while JSON null, objects and arrays become null.
        if ("key".equals(fieldName)) {
            instance.key = jsonParser.getValueAsString(null);
        }
        else if ("name".equals(fieldName)) {
            instance.name = jsonParser.getValueAsString(null);
        }
        else if ("description".equals(fieldName)) {
            instance.description = jsonParser.getValueAsString(null);
        }
        else if ("img".equals(fieldName)) {
            instance.image = jsonParser.getValueAsString(null);
        }
        else if ("url".equals(fieldName)) {
            instance.url = jsonParser.getValueAsString(null);
        }
        else if ("pkg_name".equals(fieldName)) {
            instance.pkgName = jsonParser.getValueAsString(null);
        }
    }

    /**
     * With writeStartAndEnd false only the fields are written, so the caller must already have an
     * object open.
     */
    @Override
    public void serialize(Item object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.key != null) {
            jsonGenerator.writeStringField("key", object.key);
        }
        if (object.name != null) {
            jsonGenerator.writeStringField("name", object.name);
        }
        if (object.description != null) {
            jsonGenerator.writeStringField("description", object.description);
        }
        if (object.image != null) {
            jsonGenerator.writeStringField("img", object.image);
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
