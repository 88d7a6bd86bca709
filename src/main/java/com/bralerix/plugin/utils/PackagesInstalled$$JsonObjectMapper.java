/*
 * Maps PackagesInstalled to and from JSON for LoganSquare with Jackson's streaming parser and
 * generator. parse walks one JSON object and hands each field to parseField, which fills the list
 * only from a "packages" array and ignores other names. serialize writes the list back, so a
 * stored object round-trips through these two methods.
 */
package com.bralerix.plugin.utils;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PackagesInstalled$$JsonObjectMapper extends JsonMapper<PackagesInstalled> {
    @Override
    public PackagesInstalled parse(JsonParser jsonParser) throws IOException {
        PackagesInstalled instance = new PackagesInstalled();
        // A fresh parser has no current token yet, so one is read first. A parser already on an
        // object is used where it stands.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // A top-level array, scalar or null is skipped with its children and yields null instead
        // of an instance.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // This advances onto the field's value. skipChildren then passes over an object or
            // array that parseField left unread, so the loop resumes at the next field name.
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(PackagesInstalled instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("packages".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<String> packageList = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // Numbers come back as their text and a JSON null as a null entry.
                    String packageName = jsonParser.getValueAsString(null);
                    packageList.add(packageName);
                }
                instance.packages = packageList;
            } else {
                // A non-array value such as null sets the list to null.
                instance.packages = null;
            }
        }
    }

    @Override
    public void serialize(PackagesInstalled object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // Passing false lets a caller write these fields inside an object it has already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        List<String> packages = object.packages;
        // A null list writes no "packages" key, which parse reads back as null. Null entries are
        // dropped, so ["a", null] is read back as ["a"].
        if (packages != null) {
            jsonGenerator.writeFieldName("packages");
            jsonGenerator.writeStartArray();
            for (String packageName : packages) {
                if (packageName != null) {
                    jsonGenerator.writeString(packageName);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
