/*
 * Reads and writes a PopularList as a JSON object whose only recognised key is emoji_list. Each
 * element of the array is passed to the shared Emoji mapper for parsing and writing. Other keys
 * are skipped, and a non-object input gives null.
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

public final class PopularList$$JsonObjectMapper extends JsonMapper<PopularList> {
  /**
   * Resolved once and used by both parse and serialize for each element of emoji_list.
   */
  private static final JsonMapper<Emoji> EMOJI__JSONOBJECTMAPPER = LoganSquare.mapperFor(Emoji.class);

  @Override
  public PopularList parse(JsonParser jsonParser) throws IOException {
    PopularList instance = new PopularList();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object, such as a bare array or JSON null, is skipped whole and gives
    // null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Since emoji_list is the only key read, every other member's nested content is skipped
      // here.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(PopularList instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("emoji_list".equals(fieldName)) {
      // A value that is not an array sets emojiList to null; each array element is parsed in turn,
      // and a non-object element adds a null entry.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Emoji> list = new ArrayList<Emoji>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Emoji item = EMOJI__JSONOBJECTMAPPER.parse(jsonParser);
          list.add(item);
        }
        instance.emojiList = list;
      } else {
        instance.emojiList = null;
      }
    }
  }

  @Override
  public void serialize(PopularList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<Emoji> emojiList = object.emojiList;
    // A null list writes nothing, so the output can be an empty object {}.
    if (emojiList != null) {
      jsonGenerator.writeFieldName("emoji_list");
      jsonGenerator.writeStartArray();
      for (Emoji emoji : emojiList) {
        // Null entries are skipped, so the written array can be shorter than the list.
        if (emoji != null) {
          EMOJI__JSONOBJECTMAPPER.serialize(emoji, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
