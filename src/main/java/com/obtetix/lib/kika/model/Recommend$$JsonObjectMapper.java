package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.ixvonix.lib.JsonGenerator;
import com.ixvonix.lib.JsonParser;
import com.ixvonix.lib.JsonToken;

import java.io.IOException;

/**
 * Maps Recommend to and from JSON. Key spelling differs per field: some are snake_case, others
 * camelCase.
 */
public final class Recommend$$JsonObjectMapper extends JsonMapper<Recommend> {
  @Override
  public Recommend parse(JsonParser jsonParser) throws IOException {
    Recommend instance = new Recommend();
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
  public void parseField(Recommend instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("description".equals(fieldName)) {
      instance.description = jsonParser.b((String) null);
    }
    else if ("download_url".equals(fieldName)) {
      instance.downloadUrl = jsonParser.b((String) null);
    }
    else if ("img".equals(fieldName)) {
      instance.image = jsonParser.b((String) null);
    }
    else if ("imgGif".equals(fieldName)) {
      instance.imgGif = jsonParser.b((String) null);
    }
    else if ("launcher_gif".equals(fieldName)) {
      instance.imgLauncherGif = jsonParser.b((String) null);
    }
    else if ("imgPreviewGif".equals(fieldName)) {
      instance.imgPreviewGif = jsonParser.b((String) null);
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
    else if ("pushBanner".equals(fieldName)) {
      instance.pushBanner = jsonParser.b((String) null);
    }
    else if ("pushIcon".equals(fieldName)) {
      instance.pushIcon = jsonParser.b((String) null);
    }
    else if ("subScript".equals(fieldName)) {
      // A missing subScript leaves the default of 0.
      instance.subScript = jsonParser.R();
    }
    else if ("url".equals(fieldName)) {
      instance.url = jsonParser.b((String) null);
    }
  }

  @Override
  public void serialize(Recommend object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.q();
    }
    // Null string fields are omitted, so they parse back as null.
    if (object.description != null) {
      jsonGenerator.a("description", object.description);
    }
    if (object.downloadUrl != null) {
      jsonGenerator.a("download_url", object.downloadUrl);
    }
    if (object.image != null) {
      jsonGenerator.a("img", object.image);
    }
    if (object.imgGif != null) {
      jsonGenerator.a("imgGif", object.imgGif);
    }
    if (object.imgLauncherGif != null) {
      jsonGenerator.a("launcher_gif", object.imgLauncherGif);
    }
    if (object.imgPreviewGif != null) {
      jsonGenerator.a("imgPreviewGif", object.imgPreviewGif);
    }
    if (object.key != null) {
      jsonGenerator.a("key", object.key);
    }
    if (object.name != null) {
      jsonGenerator.a("name", object.name);
    }
    if (object.pkgName != null) {
      jsonGenerator.a("pkg_name", object.pkgName);
    }
    if (object.pushBanner != null) {
      jsonGenerator.a("pushBanner", object.pushBanner);
    }
    if (object.pushIcon != null) {
      jsonGenerator.a("pushIcon", object.pushIcon);
    }
    // subScript is always written, even when it is 0.
    jsonGenerator.a("subScript", object.subScript);
    if (object.url != null) {
      jsonGenerator.a("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.r();
    }
  }
}
