/*
 * Reads and writes the generic ResultData envelope: errorCode, errorMsg and a "data" payload whose
 * type T is fixed when the mapper is built. The constructor registers this mapper in the shared
 * type map and then resolves the mapper for T. parseField sends the "data" value to that payload
 * mapper and converts the two error fields itself. Parsing follows the same object walk as the
 * other mappers, and unknown keys are skipped.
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

public final class ResultData$$JsonObjectMapper<T> extends JsonMapper<ResultData<T>> {
  private final JsonMapper<T> valueJsonMapper;

  /**
   * type is this wrapper's own parameterized type and valueType is its type argument T. This
   * mapper is put into typeMap before the payload mapper is resolved, so a lookup for the same
   * type during that resolution can return this instance.
   */
  public ResultData$$JsonObjectMapper(final ParameterizedType type, final ParameterizedType valueType, final SimpleArrayMap<ParameterizedType, JsonMapper> typeMap) {
    typeMap.put(type, this);
    this.valueJsonMapper = LoganSquare.mapperFor(valueType, typeMap);
  }

  @Override
  public ResultData<T> parse(JsonParser jsonParser) throws IOException {
    ResultData<T> instance = new ResultData<>();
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
  public void parseField(ResultData<T> instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("data".equals(fieldName)) {
      // The payload mapper starts on the value's first token. Whatever it leaves unread is skipped
      // by the loop in parse.
      instance.data = valueJsonMapper.parse(jsonParser);
    } else if ("errorCode".equals(fieldName)) {
      // getValueAsInt gives 0 for JSON null or a value that cannot be converted, and turns the
      // string "42" into 42.
      instance.errorCode = jsonParser.getValueAsInt();
    } else if ("errorMsg".equals(fieldName)) {
      // A scalar is returned as text, so 5 becomes "5"; JSON null or an object gives null.
      instance.errorMsg = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ResultData<T> object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
            if (writeStartAndEnd) {
                jsonGenerator.writeStartObject();
            }

            // A null payload leaves out the "data" key.
            if (object.data != null) {
      jsonGenerator.writeFieldName("data");
      valueJsonMapper.serialize(object.data, jsonGenerator, true);
    }

    // errorCode is a primitive, so it is always written, including 0.
    jsonGenerator.writeNumberField("errorCode", object.errorCode);

    if (object.errorMsg != null) {
      jsonGenerator.writeStringField("errorMsg", object.errorMsg);
    }
            if (writeStartAndEnd) {
                jsonGenerator.writeEndObject();
            }
        }
    }
