/*
 * Converts between JSON objects and Launcher instances field by field. parse checks that the input
 * is an object, then for each key moves to its value and calls parseField. parseField matches the
 * key against a fixed set of names and stores the converted value; unknown keys are ignored and
 * their nested values skipped. serialize writes the same names back, leaving out null strings but
 * always writing the four int fields.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Launcher$$JsonObjectMapper extends JsonMapper<Launcher> {

    @Override
    public Launcher parse(JsonParser jsonParser) throws IOException {
        Launcher instance = new Launcher();
        // Advance when the parser is fresh, so parsing can start either before the opening brace
        // or on it.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // A non-object value is skipped and gives null, and the new instance is discarded.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips a nested object or array under a key that parseField did not read, which keeps
            // the loop aligned on the next key.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(Launcher instance, String fieldName, JsonParser jsonParser) throws IOException {
        // Some key names differ from field names, for example "pkg_name" fills pkgName and
        // "detail_icon" fills detailIcon. Unmatched keys leave the instance unchanged, and a
        // repeated key keeps its last value.
        if ("description".equals(fieldName)) {
            // getValueAsString(null) returns null for a JSON null or an object or array value, and
            // returns the text form for numbers and booleans, so {"description":5} stores "5".
            instance.description = jsonParser.getValueAsString(null);
        } else if ("detail_icon".equals(fieldName)) {
            instance.detailIcon = jsonParser.getValueAsString(null);
        } else if ("extra_image_googleplay1".equals(fieldName)) {
            instance.extraImageGooglePlay1 = jsonParser.getValueAsString(null);
        } else if ("extra_image_googleplay2".equals(fieldName)) {
            instance.extraImageGooglePlay2 = jsonParser.getValueAsString(null);
        } else if ("icon".equals(fieldName)) {
            instance.icon = jsonParser.getValueAsString(null);
        } else if ("id".equals(fieldName)) {
            // getValueAsInt() converts numeric strings and truncates floats: "42" gives 42 and 3.9
            // gives 3, while null or non-numeric text gives 0.
            instance.id = jsonParser.getValueAsInt();
        } else if ("imgGif".equals(fieldName)) {
            instance.imgGif = jsonParser.getValueAsString(null);
        } else if ("key".equals(fieldName)) {
            instance.key = jsonParser.getValueAsString(null);
        } else if ("name".equals(fieldName)) {
            instance.name = jsonParser.getValueAsString(null);
        } else if ("pkg_name".equals(fieldName)) {
            instance.pkgName = jsonParser.getValueAsString(null);
        } else if ("preview".equals(fieldName)) {
            instance.preview = jsonParser.getValueAsString(null);
        } else if ("priority".equals(fieldName)) {
            instance.priority = jsonParser.getValueAsInt();
        } else if ("subScript".equals(fieldName)) {
            instance.subScript = jsonParser.getValueAsInt();
        } else if ("type".equals(fieldName)) {
            instance.type = jsonParser.getValueAsInt();
        } else if ("url".equals(fieldName)) {
            instance.url = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(Launcher object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // When false, only the fields are written, for a caller that manages the object brackets.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // Null strings are left out entirely, so parsing the output leaves those fields null as
        // they were.
        if (object.description != null) {
            jsonGenerator.writeStringField("description", object.description);
        }
        if (object.detailIcon != null) {
            jsonGenerator.writeStringField("detail_icon", object.detailIcon);
        }
        if (object.extraImageGooglePlay1 != null) {
            jsonGenerator.writeStringField("extra_image_googleplay1", object.extraImageGooglePlay1);
        }
        if (object.extraImageGooglePlay2 != null) {
            jsonGenerator.writeStringField("extra_image_googleplay2", object.extraImageGooglePlay2);
        }
        if (object.icon != null) {
            jsonGenerator.writeStringField("icon", object.icon);
        }
        // id is a primitive and is always written, so a default instance still emits "id":0. The
        // same holds for priority, subScript and type below.
        jsonGenerator.writeNumberField("id", object.id);
        if (object.imgGif != null) {
            jsonGenerator.writeStringField("imgGif", object.imgGif);
        }
        if (object.key != null) {
            jsonGenerator.writeStringField("key", object.key);
        }
        if (object.name != null) {
            jsonGenerator.writeStringField("name", object.name);
        }
        if (object.pkgName != null) {
            jsonGenerator.writeStringField("pkg_name", object.pkgName);
        }
        if (object.preview != null) {
            jsonGenerator.writeStringField("preview", object.preview);
        }
        jsonGenerator.writeNumberField("priority", object.priority);
        jsonGenerator.writeNumberField("subScript", object.subScript);
        jsonGenerator.writeNumberField("type", object.type);
        if (object.url != null) {
            jsonGenerator.writeStringField("url", object.url);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
