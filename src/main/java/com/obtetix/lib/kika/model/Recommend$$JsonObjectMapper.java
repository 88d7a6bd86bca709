/*
 * Reads and writes a Recommend as a flat JSON object of strings plus one int. parse checks that
 * the value is an object, then passes each member to parseField, which matches the key and fills
 * one field. Several keys differ from the field names (img, download_url, pkg_name, launcher_gif).
 * serialize uses the same keys, so output parses back into the same fields.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Recommend$$JsonObjectMapper extends JsonMapper<Recommend> {
  @Override
  public Recommend parse(JsonParser jsonParser) throws IOException {
    Recommend instance = new Recommend();
    // Advances a new parser to its first token; one that already points at a value, as inside an
    // array, is not moved.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any non-object value, including JSON null, is skipped and yields null instead of an empty
    // Recommend.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Keeps the loop on member names by skipping nested values that parseField does not read.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Recommend instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("description".equals(fieldName)) {
      // For each string field, getValueAsString(null) gives null when the value is JSON null, an
      // object or an array.
      instance.description = jsonParser.getValueAsString(null);
    }
    else if ("download_url".equals(fieldName)) {
      instance.downloadUrl = jsonParser.getValueAsString(null);
    }
    else if ("img".equals(fieldName)) {
      // The JSON key img fills image and launcher_gif fills imgLauncherGif; the other keys match
      // the field names.
      instance.image = jsonParser.getValueAsString(null);
    }
    else if ("imgGif".equals(fieldName)) {
      instance.imgGif = jsonParser.getValueAsString(null);
    }
    else if ("launcher_gif".equals(fieldName)) {
      instance.imgLauncherGif = jsonParser.getValueAsString(null);
    }
    else if ("imgPreviewGif".equals(fieldName)) {
      instance.imgPreviewGif = jsonParser.getValueAsString(null);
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
    else if ("pushBanner".equals(fieldName)) {
      instance.pushBanner = jsonParser.getValueAsString(null);
    }
    else if ("pushIcon".equals(fieldName)) {
      instance.pushIcon = jsonParser.getValueAsString(null);
    }
    else if ("subScript".equals(fieldName)) {
      // getValueAsInt parses numeric values and falls back to 0, so a null or unreadable subScript
      // becomes 0.
      instance.subScript = jsonParser.getValueAsInt();
    }
    else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Recommend object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null strings are left out of the output, so after a round trip they read back as null.
    if (object.description != null) {
      jsonGenerator.writeStringField("description", object.description);
    }
    if (object.downloadUrl != null) {
      jsonGenerator.writeStringField("download_url", object.downloadUrl);
    }
    if (object.image != null) {
      jsonGenerator.writeStringField("img", object.image);
    }
    if (object.imgGif != null) {
      jsonGenerator.writeStringField("imgGif", object.imgGif);
    }
    if (object.imgLauncherGif != null) {
      jsonGenerator.writeStringField("launcher_gif", object.imgLauncherGif);
    }
    if (object.imgPreviewGif != null) {
      jsonGenerator.writeStringField("imgPreviewGif", object.imgPreviewGif);
    }
    if (object.key != null) {
      jsonGenerator.writeStringField("key", object.key);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (object.pkgName != null) {
      jsonGenerator.writeStringField("pkg_name", object.pkgName);
    }
    if (object.pushBanner != null) {
      jsonGenerator.writeStringField("pushBanner", object.pushBanner);
    }
    if (object.pushIcon != null) {
      jsonGenerator.writeStringField("pushIcon", object.pushIcon);
    }
    // subScript is always written, so a value of 0 appears explicitly in the output.
    jsonGenerator.writeNumberField("subScript", object.subScript);
    if (object.url != null) {
      jsonGenerator.writeStringField("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
