/*
 * Converts between JSON objects and LauncherCategoryTheme instances. parse confirms the input is
 * an object, places the parser on each key's value and hands it to parseField, which copies known
 * keys into matching fields and ignores the rest. Any nested value left unread is skipped before
 * the next key. serialize writes the same keys, leaving out null strings while always writing id
 * and priority.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class LauncherCategoryTheme$$JsonObjectMapper extends JsonMapper<LauncherCategoryTheme> {

    @Override
    public LauncherCategoryTheme parse(JsonParser jsonParser) throws IOException {
        LauncherCategoryTheme instance = new LauncherCategoryTheme();
        // A fresh parser has no current token yet, so it is moved onto the first one.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Input that is not an object, JSON null included, is skipped and gives null instead of an
        // empty theme.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips an object or array value that parseField ignored, so the next nextToken lands
            // on the following key.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(LauncherCategoryTheme instance, String fieldName, JsonParser jsonParser) throws IOException {
        // Keys are matched exactly and case-sensitively, and a key seen twice keeps the last
        // value.
        if ("author".equals(fieldName)) {
            instance.author = jsonParser.getValueAsString(null);
        } else if ("country".equals(fieldName)) {
            instance.country = jsonParser.getValueAsString(null);
        } else if ("id".equals(fieldName)) {
            // getValueAsInt() turns "7" into 7 and gives 0 for null or text that is not a number.
            instance.id = jsonParser.getValueAsInt();
        } else if ("img".equals(fieldName)) {
            instance.img = jsonParser.getValueAsString(null);
        } else if ("imgBanner".equals(fieldName)) {
            instance.imgBanner = jsonParser.getValueAsString(null);
        } else if ("imgGif".equals(fieldName)) {
            instance.imgGif = jsonParser.getValueAsString(null);
        } else if ("imgPreview".equals(fieldName)) {
            instance.imgPreview = jsonParser.getValueAsString(null);
        } else if ("imgPreviewGif".equals(fieldName)) {
            instance.imgPreviewGif = jsonParser.getValueAsString(null);
        } else if ("key".equals(fieldName)) {
            instance.key = jsonParser.getValueAsString(null);
        } else if ("name".equals(fieldName)) {
            instance.name = jsonParser.getValueAsString(null);
        } else if ("text".equals(fieldName)) {
            // The JSON key "text" is stored in pkgName, not in a field named text; serialize
            // writes it back under "text", so the two directions match.
            instance.pkgName = jsonParser.getValueAsString(null);
        } else if ("priority".equals(fieldName)) {
            instance.priority = jsonParser.getValueAsInt();
        } else if ("resPkg".equals(fieldName)) {
            instance.resPkg = jsonParser.getValueAsString(null);
        } else if ("resPkg2".equals(fieldName)) {
            instance.resPkg2 = jsonParser.getValueAsString(null);
        } else if ("type".equals(fieldName)) {
            // type is read as text, so a numeric JSON value such as 2 is stored as the string "2".
            instance.type = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(LauncherCategoryTheme object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.author != null) {
            jsonGenerator.writeStringField("author", object.author);
        }
        if (object.country != null) {
            jsonGenerator.writeStringField("country", object.country);
        }
        // id is written even when 0, since an int has no absent state; priority below is handled
        // the same way.
        jsonGenerator.writeNumberField("id", object.id);
        if (object.img != null) {
            jsonGenerator.writeStringField("img", object.img);
        }
        if (object.imgBanner != null) {
            jsonGenerator.writeStringField("imgBanner", object.imgBanner);
        }
        if (object.imgGif != null) {
            jsonGenerator.writeStringField("imgGif", object.imgGif);
        }
        if (object.imgPreview != null) {
            jsonGenerator.writeStringField("imgPreview", object.imgPreview);
        }
        if (object.imgPreviewGif != null) {
            jsonGenerator.writeStringField("imgPreviewGif", object.imgPreviewGif);
        }
        if (object.key != null) {
            jsonGenerator.writeStringField("key", object.key);
        }
        if (object.name != null) {
            jsonGenerator.writeStringField("name", object.name);
        }
        if (object.pkgName != null) {
            // Written under "text" to match the key that parseField reads into pkgName.
            jsonGenerator.writeStringField("text", object.pkgName);
        }
        jsonGenerator.writeNumberField("priority", object.priority);
        if (object.resPkg != null) {
            jsonGenerator.writeStringField("resPkg", object.resPkg);
        }
        if (object.resPkg2 != null) {
            jsonGenerator.writeStringField("resPkg2", object.resPkg2);
        }
        if (object.type != null) {
            jsonGenerator.writeStringField("type", object.type);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
