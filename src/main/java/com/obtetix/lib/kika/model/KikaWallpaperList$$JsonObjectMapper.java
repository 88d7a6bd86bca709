/*
 * Reads and writes a generic wrapper whose single JSON key, "theme", holds an array of items of
 * type T. Each item is handed to a mapper looked up for the item type. The constructor registers
 * this mapper in the shared type-mapper table before it looks up that item mapper. parse walks the
 * object's keys and passes each one to parseField, which builds the list. serialize writes the
 * list back under the same key.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.ParameterizedType;
import com.bluelinelabs.logansquare.util.SimpleArrayMap;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class KikaWallpaperList$$JsonObjectMapper<T> extends JsonMapper<KikaWallpaperList<T>> {

    /**
     * Mapper for the element type, fixed at construction and shared by parseField and serialize.
     */
    private final JsonMapper<T> itemMapper;

    public KikaWallpaperList$$JsonObjectMapper(ParameterizedType p, ParameterizedType itemType, SimpleArrayMap<ParameterizedType, JsonMapper> typeMappers) {
        // Registering first means a lookup through the same table that reaches this parameterized
        // type again gets this instance.
        typeMappers.put(p, this);
        this.itemMapper = LoganSquare.mapperFor(itemType, typeMappers);
    }

    @Override
    public KikaWallpaperList<T> parse(JsonParser jsonParser) throws IOException {
        KikaWallpaperList<T> instance = new KikaWallpaperList<>();
        // A parser that has not yet been advanced has no current token, so it is moved onto the
        // first one.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Anything other than an object, such as a JSON null or an array, is skipped whole and
        // yields null rather than an empty instance.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Moves from the field name to its value so parseField sees the value token.
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips any object or array value that parseField did not consume, such as an unknown
            // key's nested object. After a consumed array the parser sits on END_ARRAY, so this
            // does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(KikaWallpaperList<T> instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("theme".equals(fieldName)) {
            // Only an array fills theme_list, and any other value, including JSON null, sets it to
            // null. Example: {"theme":[{},{}]} gives a list of two items and {"theme":[]} gives an
            // empty list.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<T> list = new ArrayList<>();
                // Each nextToken puts the parser on an element's first token, which
                // itemMapper.parse consumes; its result is added as returned, even if null.
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    T item = itemMapper.parse(jsonParser);
                    list.add(item);
                }
                instance.theme_list = list;
                return;
            }
            instance.theme_list = null;
        }
    }

    @Override
    public void serialize(KikaWallpaperList<T> object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // Lets a caller write these fields into an object it opens and closes itself.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        List<T> lslist = object.theme_list;
        // A null list writes no "theme" key at all, while an empty list writes "theme":[]. Null
        // elements are dropped, so [a, null, b] is written as two items.
        if (lslist != null) {
            jsonGenerator.writeFieldName("theme");
            jsonGenerator.writeStartArray();
            for (T lsobject : lslist) {
                if (lsobject != null) {
                    this.itemMapper.serialize(lsobject, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
