/*
 * Maps the generic HiLockerData<T> wrapper to and from JSON. Only its "list" key is handled, and
 * each array element is handed to a mapper for T, which the constructor gets from LoganSquare for
 * the element type. The same itemMapper serves both parse and serialize, so T's mapper decides the
 * shape of each element.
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

public final class HiLockerData$$JsonObjectMapper<T> extends JsonMapper<HiLockerData<T>> {

    private final JsonMapper<T> itemMapper;

    /**
     * Puts this mapper into the shared typeMappers under p before asking LoganSquare for the item
     * mapper, and passes that same map along, so the lookup already finds this instance there.
     */
    public HiLockerData$$JsonObjectMapper(ParameterizedType p, ParameterizedType itemType, SimpleArrayMap<ParameterizedType, JsonMapper> typeMappers) {
        typeMappers.put(p, this);
        this.itemMapper = LoganSquare.mapperFor(itemType, typeMappers);
    }

    @Override
    public HiLockerData<T> parse(JsonParser jsonParser) throws IOException {
        HiLockerData<T> instance = new HiLockerData<>();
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
    public void parseField(HiLockerData<T> instance, String fieldName, JsonParser jsonParser) throws IOException {
        // Only an array value fills list; a "list" of null, a string or an object leaves it null.
        // Each nextToken puts the parser on an element, which itemMapper.parse reads whole. A
        // non-object element becomes a null entry, so [{...}, null] gives two entries, and the
        // loop stops on END_ARRAY.
        if ("list".equals(fieldName) && jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
            ArrayList<T> list = new ArrayList<>();
            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                list.add(itemMapper.parse(jsonParser));
            }
            instance.list = list;
        }
    }

    @Override
    public void serialize(HiLockerData<T> object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.list != null) {
            jsonGenerator.writeFieldName("list");
            jsonGenerator.writeStartArray();
            // Null entries are skipped, so a list parsed from [{...}, null] is written back with
            // one element. Each item is written as a complete object.
            for (T item : object.list) {
                if (item != null) {
                    itemMapper.serialize(item, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
