/*
 * Maps TitleList to and from JSON under the single key "titleList". parse walks the object's keys
 * and lets parseField turn that array into Title objects through the shared Title mapper.
 * serialize writes the list back as an array and drops null entries.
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

public final class TitleList$$JsonObjectMapper extends JsonMapper<TitleList> {
  private static final JsonMapper<Title> TITLE_MAPPER = LoganSquare.mapperFor(Title.class);

  @Override
  public TitleList parse(JsonParser jsonParser) throws IOException {
    TitleList instance = new TitleList();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
        // Non-object input, JSON null included, yields null instead of an empty TitleList.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }

        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any unread object or array body so the loop continues at the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(TitleList instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("titleList".equals(fieldName)) {
      // A non-array value sets titleList to null, while [] gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Title> collection1 = new ArrayList<Title>();
        // Each turn moves to an element's first token before the Title mapper reads it.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Title item1;
          item1 = TITLE_MAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.titleList = collection1;
      } else {
        instance.titleList = null;
      }
    }
  }

  @Override
  public void serialize(TitleList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
            if (writeStartAndEnd) {
                jsonGenerator.writeStartObject();
            }

            List<Title> lslist1 = object.titleList;
    // A null list omits the key, and null elements inside it are not written.
    if (lslist1 != null) {
      jsonGenerator.writeFieldName("titleList");
      jsonGenerator.writeStartArray();
      for (Title _item1 : lslist1) {
        if (_item1 != null) {
          TITLE_MAPPER.serialize(_item1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

            if (writeStartAndEnd) {
                jsonGenerator.writeEndObject();
            }
        }
    }
