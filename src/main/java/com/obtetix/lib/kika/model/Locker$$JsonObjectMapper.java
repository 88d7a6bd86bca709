/*
 * Reads and writes a Locker as a flat JSON object of strings and ints, with no nested objects.
 * parse first checks that the value is an object, then routes each member to parseField, which
 * matches the key and stores the value in one field. serialize writes the same keys in
 * alphabetical order, leaves out null strings, and always writes the three int fields.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Locker$$JsonObjectMapper extends JsonMapper<Locker> {
  @Override
  public Locker parse(JsonParser jsonParser) throws IOException {
    Locker instance = new Locker();
    // Advances only a parser that has not been started; a parser already on a token, as when
    // inside an array loop, is left in place.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, including JSON null, is skipped and yields null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips nested objects or arrays under members that parseField ignores or reads only as a
      // scalar, keeping the loop aligned on member names.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Locker instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("description".equals(fieldName)) {
      // getValueAsString(null) gives null for JSON null and for object or array values, and gives
      // the text form of a number.
      instance.description = jsonParser.getValueAsString(null);
    }
    else if ("detail_icon".equals(fieldName)) {
      instance.detailIcon = jsonParser.getValueAsString(null);
    }
    else if ("extra_image_googleplay2".equals(fieldName)) {
      // The JSON key ending in 2 fills the field ending in 1, and the key ending in 3 fills the
      // field ending in 2, as the annotations on Locker declare.
      instance.extraImageGooglePlay1 = jsonParser.getValueAsString(null);
    }
    else if ("extra_image_googleplay3".equals(fieldName)) {
      instance.extraImageGooglePlay2 = jsonParser.getValueAsString(null);
    }
    else if ("icon".equals(fieldName)) {
      instance.icon = jsonParser.getValueAsString(null);
    }
    else if ("id".equals(fieldName)) {
      // Missing, null or non-numeric values leave or set 0 here, since getValueAsInt falls back to
      // 0.
      instance.id = jsonParser.getValueAsInt();
    }
    else if ("key".equals(fieldName)) {
      instance.key = jsonParser.getValueAsString(null);
    }
    else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
    else if ("pkg_name".equals(fieldName)) {
      instance.pkgName = jsonParser.getValueAsString(null);
    }
    else if ("preview".equals(fieldName)) {
      instance.preview = jsonParser.getValueAsString(null);
    }
    else if ("priority".equals(fieldName)) {
      instance.priority = jsonParser.getValueAsInt();
    }
    else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsInt();
    }
    else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Locker object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.description != null) {
      jsonGenerator.writeStringField("description", object.description);
    }
    if (object.detailIcon != null) {
      jsonGenerator.writeStringField("detail_icon", object.detailIcon);
    }
    if (object.extraImageGooglePlay1 != null) {
      // Writes back under the same shifted key that parseField reads, so a round trip keeps the
      // value in extraImageGooglePlay1.
      jsonGenerator.writeStringField("extra_image_googleplay2", object.extraImageGooglePlay1);
    }
    if (object.extraImageGooglePlay2 != null) {
      jsonGenerator.writeStringField("extra_image_googleplay3", object.extraImageGooglePlay2);
    }
    if (object.icon != null) {
      jsonGenerator.writeStringField("icon", object.icon);
    }
    // id, priority and type are written even when 0, so a parse of this output sets them
    // explicitly.
    jsonGenerator.writeNumberField("id", object.id);
    if (object.key != null) {
      jsonGenerator.writeStringField("key", object.key);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (object.pkgName != null) {
      jsonGenerator.writeStringField("pkg_name", object.pkgName);
    }
    if (object.preview != null) {
      jsonGenerator.writeStringField("preview", object.preview);
    }
    jsonGenerator.writeNumberField("priority", object.priority);
    jsonGenerator.writeNumberField("type", object.type);
    if (object.url != null) {
      jsonGenerator.writeStringField("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
