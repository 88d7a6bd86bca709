package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.ixvonix.lib.am;
import com.ixvonix.lib.ao;
import com.ixvonix.lib.ar;

import java.io.IOException;

/**
 * Maps Launcher to and from flat JSON. Keys that are not listed in parseField are ignored.
 */
public final class Launcher$$JsonObjectMapper extends JsonMapper<Launcher> {

    @Override
    public Launcher parse(ao jsonParser) throws IOException {
        Launcher instance = new Launcher();
        // Advances once when no token has been read yet, so a fresh parser can be passed in.
        if (jsonParser.o() == null) {
            jsonParser.h();
        }
        // Input that is not an object is skipped and gives null.
        if (jsonParser.o() != ar.START_OBJECT) {
            jsonParser.m();
            return null;
        }
        while (jsonParser.h() != ar.END_OBJECT) {
            String fieldName = jsonParser.r();
            jsonParser.h();
            parseField(instance, fieldName, jsonParser);
            // Skips any value that parseField did not consume.
            jsonParser.m();
        }
        return instance;
    }

    @Override
    public void parseField(Launcher instance, String fieldName, ao jsonParser) throws IOException {
        if ("description".equals(fieldName)) {
            instance.description = jsonParser.b((String) null);
        } else if ("detail_icon".equals(fieldName)) {
            instance.detailIcon = jsonParser.b((String) null);
        } else if ("extra_image_googleplay1".equals(fieldName)) {
            instance.extraImageGooglePlay1 = jsonParser.b((String) null);
        } else if ("extra_image_googleplay2".equals(fieldName)) {
            instance.extraImageGooglePlay2 = jsonParser.b((String) null);
        } else if ("icon".equals(fieldName)) {
            instance.icon = jsonParser.b((String) null);
        } else if ("id".equals(fieldName)) {
            // Integer fields keep their default of 0 when the key is absent.
            instance.id = jsonParser.R();
        } else if ("imgGif".equals(fieldName)) {
            instance.imgGif = jsonParser.b((String) null);
        } else if ("key".equals(fieldName)) {
            instance.key = jsonParser.b((String) null);
        } else if ("name".equals(fieldName)) {
            instance.name = jsonParser.b((String) null);
        } else if ("pkg_name".equals(fieldName)) {
            // The JSON key is "pkg_name", not the field name.
            instance.pkgName = jsonParser.b((String) null);
        } else if ("preview".equals(fieldName)) {
            instance.preview = jsonParser.b((String) null);
        } else if ("priority".equals(fieldName)) {
            instance.priority = jsonParser.R();
        } else if ("subScript".equals(fieldName)) {
            instance.subScript = jsonParser.R();
        } else if ("type".equals(fieldName)) {
            instance.type = jsonParser.R();
        } else if ("url".equals(fieldName)) {
            instance.url = jsonParser.b((String) null);
        }
    }

    @Override
    public void serialize(Launcher object, am jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.q();
        }
        // Null strings are left out of the output, so parsing that output again leaves them null.
        if (object.description != null) {
            jsonGenerator.a("description", object.description);
        }
        if (object.detailIcon != null) {
            jsonGenerator.a("detail_icon", object.detailIcon);
        }
        if (object.extraImageGooglePlay1 != null) {
            jsonGenerator.a("extra_image_googleplay1", object.extraImageGooglePlay1);
        }
        if (object.extraImageGooglePlay2 != null) {
            jsonGenerator.a("extra_image_googleplay2", object.extraImageGooglePlay2);
        }
        if (object.icon != null) {
            jsonGenerator.a("icon", object.icon);
        }
        // int fields are always written, even when the value is 0.
        jsonGenerator.a("id", object.id);
        if (object.imgGif != null) {
            jsonGenerator.a("imgGif", object.imgGif);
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
        if (object.preview != null) {
            jsonGenerator.a("preview", object.preview);
        }
        jsonGenerator.a("priority", object.priority);
        jsonGenerator.a("subScript", object.subScript);
        jsonGenerator.a("type", object.type);
        if (object.url != null) {
            jsonGenerator.a("url", object.url);
        }
        if (writeStartAndEnd) {
            jsonGenerator.r();
        }
    }
}
