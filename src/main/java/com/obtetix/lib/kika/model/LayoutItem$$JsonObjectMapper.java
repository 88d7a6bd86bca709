/*
 * Reads and writes a LayoutItem as a JSON object, field by field, using the streaming Jackson
 * parser and generator. parse checks that the value is an object, then hands each member to
 * parseField by name. The items array is built by calling the shared Item mapper once per element.
 * serialize writes the same names back and can be nested inside an object the caller has already
 * opened.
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

public final class LayoutItem$$JsonObjectMapper extends JsonMapper<LayoutItem> {
  /**
   * Looked up once when the class loads and shared by parse and serialize for the entries of the
   * items list.
   */
  private static final JsonMapper<Item> ITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(Item.class);

  @Override
  public LayoutItem parse(JsonParser jsonParser) throws IOException {
    LayoutItem instance = new LayoutItem();
    // A fresh parser has no current token yet, so it is advanced once; when called from an
    // enclosing array loop it already sits on the element's first token and is not moved.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object (JSON null, a number, a string or an array) is skipped whole
    // and gives null; for example, a null element inside items adds a null entry to the list.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Moves past an object or array value that parseField did not read, such as an unknown field
      // holding nested data; after a scalar or a fully read array it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(LayoutItem instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("background".equals(fieldName)) {
      instance.background = jsonParser.getValueAsString(null);
    }
    else if ("items".equals(fieldName)) {
      // A non-array value, including JSON null, sets items to null and replaces the empty list the
      // constructor made.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Item> list = new ArrayList<Item>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Item item = ITEM__JSONOBJECTMAPPER.parse(jsonParser);
          list.add(item);
        }
        instance.items = list;
      } else {
        instance.items = null;
      }
    }
    else if ("key".equals(fieldName)) {
      instance.key = jsonParser.getValueAsString(null);
    }
    else if ("prefer".equals(fieldName)) {
      // getValueAsInt yields 0 when the value is null or cannot be read as a number.
      instance.prefer = jsonParser.getValueAsInt();
    }
    else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    }
    else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsInt();
    }
    else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(LayoutItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.background != null) {
      jsonGenerator.writeStringField("background", object.background);
    }
    List<Item> items = object.items;
    if (items != null) {
      jsonGenerator.writeFieldName("items");
      jsonGenerator.writeStartArray();
      for (Item item : items) {
        // Null entries are dropped, so a list holding [a, null] is written as a one-element array.
        if (item != null) {
          ITEM__JSONOBJECTMAPPER.serialize(item, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.key != null) {
      jsonGenerator.writeStringField("key", object.key);
    }
    // The int fields are always written, even when 0, while null strings and a null list are left
    // out, so parsing the output gives back null for those.
    jsonGenerator.writeNumberField("prefer", object.prefer);
    if (object.title != null) {
      jsonGenerator.writeStringField("title", object.title);
    }
    jsonGenerator.writeNumberField("type", object.type);
    if (object.url != null) {
      jsonGenerator.writeStringField("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
