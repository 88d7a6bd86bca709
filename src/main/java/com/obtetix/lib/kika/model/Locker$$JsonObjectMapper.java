package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.ixvonix.lib.JsonGenerator;
import com.ixvonix.lib.JsonParser;
import com.ixvonix.lib.JsonToken;

import java.io.IOException;

public final class Locker$$JsonObjectMapper extends JsonMapper<Locker> {
  @Override
  public Locker parse(JsonParser jsonParser) throws IOException {
    Locker instance = new Locker();
    if (jsonParser.o() == null) {
      jsonParser.h();
    }
    if (jsonParser.o() != JsonToken.START_OBJECT) {
      jsonParser.m();
      return null;
    }
    while (jsonParser.h() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.r();
      jsonParser.h();
      parseField(instance, fieldName, jsonParser);
      jsonParser.m();
    }
    return instance;
  }

  @Override
  public void parseField(Locker instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("description".equals(fieldName)) {
      instance.description = jsonParser.b((String) null);
    }
    else if ("detail_icon".equals(fieldName)) {
      instance.detailIcon = jsonParser.b((String) null);
    }
    else if ("extra_image_googleplay2".equals(fieldName)) {
      instance.extraImageGooglePlay1 = jsonParser.b((String) null);
    }
    else if ("extra_image_googleplay3".equals(fieldName)) {
      instance.extraImageGooglePlay2 = jsonParser.b((String) null);
    }
    else if ("icon".equals(fieldName)) {
      instance.icon = jsonParser.b((String) null);
    }
    else if ("id".equals(fieldName)) {
      instance.id = jsonParser.R();
    }
    else if ("key".equals(fieldName)) {
      instance.key = jsonParser.b((String) null);
    }
    else if ("name".equals(fieldName)) {
      instance.name = jsonParser.b((String) null);
    }
    else if ("pkg_name".equals(fieldName)) {
      instance.pkgName = jsonParser.b((String) null);
    }
    else if ("preview".equals(fieldName)) {
      instance.preview = jsonParser.b((String) null);
    }
    else if ("priority".equals(fieldName)) {
      instance.priority = jsonParser.R();
    }
    else if ("type".equals(fieldName)) {
      instance.type = jsonParser.R();
    }
    else if ("url".equals(fieldName)) {
      instance.url = jsonParser.b((String) null);
    }
  }

  @Override
  public void serialize(Locker object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.q();
    }
    if (object.description != null) {
      jsonGenerator.a("description", object.description);
    }
    if (object.detailIcon != null) {
      jsonGenerator.a("detail_icon", object.detailIcon);
    }
    // The output uses the same shifted key names as parseField, so a serialized Locker parses back
    // into the same fields.
    if (object.extraImageGooglePlay1 != null) {
      jsonGenerator.a("extra_image_googleplay2", object.extraImageGooglePlay1);
    }
    if (object.extraImageGooglePlay2 != null) {
      jsonGenerator.a("extra_image_googleplay3", object.extraImageGooglePlay2);
    }
    if (object.icon != null) {
      jsonGenerator.a("icon", object.icon);
    }
    // id, priority and type are ints and always written, so a missing value round-trips as 0.
    jsonGenerator.a("id", object.id);
    if (object.key != null) {
      jsonGenerator.a("key", object.key);
    }
    if (object.name != null) {
      jsonGenerator.a("name", object.name);
    }
    if (object.pkgName != null) {
      jsonGenerator.a("pkg_name", object.pkgName);
    }
    if (object.preview != null) {
      jsonGenerator.a("preview", object.preview);
    }
    jsonGenerator.a("priority", object.priority);
    jsonGenerator.a("type", object.type);
    if (object.url != null) {
      jsonGenerator.a("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.r();
    }
  }
}
