/*
 * Converts a JSON object whose "launcherList" key holds an array of theme objects to and from
 * LauncherCategoryThemeList. Each element goes through one static LauncherCategoryTheme mapper,
 * obtained when the class loads, for both reading and writing. parse checks for an object and
 * visits each key through parseField. serialize writes the list back under the same key.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LauncherCategoryThemeList$$JsonObjectMapper extends JsonMapper<LauncherCategoryThemeList> {
    /**
     * Looked up once and shared by all parse and serialize calls on every instance of this mapper.
     */
    private static final JsonMapper<LauncherCategoryTheme> themeMapper = LoganSquare.mapperFor(LauncherCategoryTheme.class);

    @Override
    public LauncherCategoryThemeList parse(JsonParser jsonParser) throws IOException {
        LauncherCategoryThemeList instance = new LauncherCategoryThemeList();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // A non-object value is skipped whole and yields null.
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
    public void parseField(LauncherCategoryThemeList instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("launcherList".equals(fieldName)) {
            // Only an array sets launcher_list; any other value, JSON null included, sets it to
            // null.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<LauncherCategoryTheme> list = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // A JSON null element becomes a null entry, because the theme mapper returns
                    // null for anything that is not an object.
                    LauncherCategoryTheme item = themeMapper.parse(jsonParser);
                    list.add(item);
                }
                instance.launcher_list = list;
                return;
            }
            instance.launcher_list = null;
        }
    }

    @Override
    public void serialize(LauncherCategoryThemeList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        List<LauncherCategoryTheme> lslist = object.launcher_list;
        // A null list omits the key, while an empty list writes "launcherList":[]. Null entries
        // are skipped, so a list parsed from [{},null] is written back with one element.
        if (lslist != null) {
            jsonGenerator.writeFieldName("launcherList");
            jsonGenerator.writeStartArray();
            for (LauncherCategoryTheme lsobject : lslist) {
                if (lsobject != null) {
                    themeMapper.serialize(lsobject, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
