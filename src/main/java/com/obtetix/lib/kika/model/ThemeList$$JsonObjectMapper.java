/*
 * Maps ThemeList to and from JSON using two independent theme arrays, "resource_list" and
 * "theme_list". Both are parsed element by element with the shared Theme mapper and written back
 * in that same order. parse walks the object's keys and calls parseField once per key. serialize
 * writes each non-null list as an array and drops null elements.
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

public final class ThemeList$$JsonObjectMapper extends JsonMapper<ThemeList> {
  private static final JsonMapper<Theme> THEME_MAPPER = LoganSquare.mapperFor(Theme.class);

  @Override
  public ThemeList parse(JsonParser jsonParser) throws IOException {
    ThemeList instance = new ThemeList();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input, JSON null included, yields null instead of an empty ThemeList.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the unread body of an unknown key's object or array so the next token read is a
      // field name or END_OBJECT.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ThemeList instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("resource_list".equals(fieldName)) {
      // A non-array value, JSON null included, sets the list to null, while [] gives an empty
      // list. If the key appears twice, the later list replaces the earlier one.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Theme> collection1 = new ArrayList<Theme>();
        // Each turn moves to an element's first token, where the Theme mapper begins reading.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Theme item1;
          item1 = THEME_MAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.resource_list = collection1;
      } else {
        instance.resource_list = null;
      }
    } else if ("theme_list".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Theme> collection2 = new ArrayList<Theme>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Theme item2;
          item2 = THEME_MAPPER.parse(jsonParser);
          collection2.add(item2);
        }
        instance.themeList = collection2;
      } else {
        instance.themeList = null;
      }
    }
  }

  @Override
  public void serialize(ThemeList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<Theme> lslist1 = object.resource_list;
    // A null list leaves its key out entirely.
    if (lslist1 != null) {
      jsonGenerator.writeFieldName("resource_list");
      jsonGenerator.writeStartArray();
      for (Theme _item1 : lslist1) {
        // Null entries are skipped, so [a, null] is written as a one-element array.
        if (_item1 != null) {
          THEME_MAPPER.serialize(_item1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<Theme> lslist2 = object.themeList;
    if (lslist2 != null) {
      jsonGenerator.writeFieldName("theme_list");
      jsonGenerator.writeStartArray();
      for (Theme _item2 : lslist2) {
        if (_item2 != null) {
          THEME_MAPPER.serialize(_item2, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
