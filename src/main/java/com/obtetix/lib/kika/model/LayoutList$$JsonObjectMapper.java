/*
 * Reads and writes a LayoutList as a JSON object with the keys layout_list and name. Each element
 * of the layout_list array is parsed and written by the shared LayoutItem mapper, so the nested
 * items lists are handled there. parse returns null for any non-object input, and member names it
 * does not recognise are skipped.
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

public final class LayoutList$$JsonObjectMapper extends JsonMapper<LayoutList> {
  /**
   * Shared by parse and serialize so that every element of layout_list goes through the same
   * LayoutItem mapper.
   */
  private static final JsonMapper<LayoutItem> LAYOUTITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(LayoutItem.class);

  @Override
  public LayoutList parse(JsonParser jsonParser) throws IOException {
    LayoutList instance = new LayoutList();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object, such as JSON null, is skipped and gives null instead of an
    // empty LayoutList.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the nested value of a member that parseField ignored, so the next loop step starts
      // at the following member name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(LayoutList instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("layout_list".equals(fieldName)) {
      // A non-array value leaves layoutList null; an empty array gives an empty list, and a
      // non-object element adds a null entry.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<LayoutItem> list = new ArrayList<LayoutItem>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          LayoutItem item = LAYOUTITEM__JSONOBJECTMAPPER.parse(jsonParser);
          list.add(item);
        }
        instance.layoutList = list;
      } else {
        instance.layoutList = null;
      }
    }
    else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(LayoutList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<LayoutItem> layoutList = object.layoutList;
    if (layoutList != null) {
      jsonGenerator.writeFieldName("layout_list");
      jsonGenerator.writeStartArray();
      for (LayoutItem layoutitem : layoutList) {
        // Null entries are left out, so a list [x, null] is written as a one-element array.
        if (layoutitem != null) {
          LAYOUTITEM__JSONOBJECTMAPPER.serialize(layoutitem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // name is written only when set, so a missing name reads back as null.
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
