/*
 * Maps one theme object between JSON and Theme. parse walks the object's keys, and parseField
 * assigns each recognized key to a field, converting numbers and text as it goes and handing
 * "author" to the shared Designer mapper. serialize writes the same keys back in alphabetical key
 * order. Unknown keys are skipped, and keys that are missing leave the defaults of a new Theme in
 * place: null for text and the author, 0 for numbers.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Theme$$JsonObjectMapper extends JsonMapper<Theme> {
  private static final JsonMapper<Designer> DESIGNER_MAPPER = LoganSquare.mapperFor(Designer.class);

  @Override
  public Theme parse(JsonParser jsonParser) throws IOException {
    Theme instance = new Theme();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
        // Non-object input, including JSON null, yields null rather than a Theme with default
        // values.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }

        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Steps past any unread object or array body, for example an unknown nested key, so the loop
      // resumes at the next field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Theme instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("author".equals(fieldName)) {
      // The author value goes to the Designer mapper with the parser on its first token.
      // Afterwards, the loop's skipChildren moves past anything it left unread.
      instance.author = DESIGNER_MAPPER.parse(jsonParser);
    } else if ("carousel_icon".equals(fieldName)) {
      instance.carouselIcon = jsonParser.getValueAsString(null);
    } else if ("description".equals(fieldName)) {
      instance.description = jsonParser.getValueAsString(null);
    } else if ("download_url".equals(fieldName)) {
      instance.downloadUrl = jsonParser.getValueAsString(null);
    } else if ("icon".equals(fieldName)) {
      instance.icon = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // getValueAsInt turns "12" into 12, truncates 3.7 to 3, and gives 0 for JSON null or text
      // that cannot be converted.
      instance.id = jsonParser.getValueAsInt();
    } else if ("key".equals(fieldName)) {
      instance.key = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("pkg_name".equals(fieldName)) {
      instance.pkgName = jsonParser.getValueAsString(null);
    } else if ("preview".equals(fieldName)) {
      instance.preview = jsonParser.getValueAsString(null);
    } else if ("priority".equals(fieldName)) {
      instance.priority = jsonParser.getValueAsInt();
    } else if ("size".equals(fieldName)) {
      instance.size = jsonParser.getValueAsString(null);
    } else if ("start_num".equals(fieldName)) {
      // The value is read as a double and narrowed to float, so 4.5 stays exact but 0.1 is stored
      // as the nearest float. JSON null gives 0.
      instance.startNumber = (float) jsonParser.getValueAsDouble();
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Theme object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
            if (writeStartAndEnd) {
                jsonGenerator.writeStartObject();
            }

            // Null text fields and a null author are left out. id, priority and start_num are
            // primitives and are always written, 0 included.
            if (object.author != null) {
      jsonGenerator.writeFieldName("author");
      DESIGNER_MAPPER.serialize(object.author, jsonGenerator, true);
    }

    if (object.carouselIcon != null) {
      jsonGenerator.writeStringField("carousel_icon", object.carouselIcon);
    }

    if (object.description != null) {
      jsonGenerator.writeStringField("description", object.description);
    }

    if (object.downloadUrl != null) {
      jsonGenerator.writeStringField("download_url", object.downloadUrl);
    }

    if (object.icon != null) {
      jsonGenerator.writeStringField("icon", object.icon);
    }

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

    if (object.size != null) {
      jsonGenerator.writeStringField("size", object.size);
    }

    jsonGenerator.writeNumberField("start_num", object.startNumber);

    if (object.url != null) {
      jsonGenerator.writeStringField("url", object.url);
    }
            if (writeStartAndEnd) {
                jsonGenerator.writeEndObject();
            }
        }
    }
