/*
 * Converts RecommendList to and from JSON with the LoganSquare streaming mapper contract. parse
 * walks the keys of one JSON object and passes each value to parseField, which acts only on
 * "resource_list" and hands every array element to the Recommend mapper. serialize writes that
 * same key back as an array. The Recommend mapper is looked up once, when the class loads, and
 * both directions reuse it.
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

public final class RecommendList$$JsonObjectMapper extends JsonMapper<RecommendList> {
  private static final JsonMapper<Recommend> RECOMMEND_MAPPER = LoganSquare.mapperFor(Recommend.class);

  @Override
  public RecommendList parse(JsonParser jsonParser) throws IOException {
    RecommendList instance = new RecommendList();
    // A parser that has not been advanced yet has no current token, so it is stepped once to reach
    // the first token of the value.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
        // Any value other than an object, such as JSON null or an array, is skipped whole and
        // yields null rather than an empty RecommendList.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }

        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // For an unknown key whose value is an object or array, the parser still sits on its start
      // token. skipChildren steps past that body so the next nextToken lands on the following
      // field name or END_OBJECT.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(RecommendList instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("resource_list".equals(fieldName)) {
      // A JSON null or any other non-array value sets the list to null, while [] gives an empty
      // list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Recommend> collection1 = new ArrayList<Recommend>();
        // Each turn moves to the next element's first token, which is where the element mapper
        // starts reading.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Recommend item1;
          item1 = RECOMMEND_MAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.recommendList = collection1;
      } else {
        instance.recommendList = null;
      }
    }
  }

  @Override
  public void serialize(RecommendList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
            // Passing false lets a caller write these fields into an object it has already opened.
            if (writeStartAndEnd) {
                jsonGenerator.writeStartObject();
            }

            List<Recommend> lslist1 = object.recommendList;
    // A null list leaves the key out entirely instead of writing "resource_list": null.
    if (lslist1 != null) {
      jsonGenerator.writeFieldName("resource_list");
      jsonGenerator.writeStartArray();
      for (Recommend _item1 : lslist1) {
        // Null entries are dropped, so a list [a, null, b] is written as a two-element array.
        if (_item1 != null) {
          RECOMMEND_MAPPER.serialize(_item1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
            if (writeStartAndEnd) {
                jsonGenerator.writeEndObject();
            }
        }
    }
