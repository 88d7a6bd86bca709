package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.ixvonix.lib.am;
import com.ixvonix.lib.ao;
import com.ixvonix.lib.ar;

import java.io.IOException;

/**
 * Maps LauncherCategoryTheme to and from JSON. Unknown keys are ignored.
 */
public final class LauncherCategoryTheme$$JsonObjectMapper extends JsonMapper<LauncherCategoryTheme> {

    @Override
    public LauncherCategoryTheme parse(ao jsonParser) throws IOException {
        LauncherCategoryTheme instance = new LauncherCategoryTheme();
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
    public void parseField(LauncherCategoryTheme instance, String fieldName, ao jsonParser) throws IOException {
        if ("author".equals(fieldName)) {
            instance.author = jsonParser.b((String) null);
        } else if ("country".equals(fieldName)) {
            instance.country = jsonParser.b((String) null);
        } else if ("id".equals(fieldName)) {
            // id and priority are read as int and stay at 0 when absent.
            instance.id = jsonParser.R();
        } else if ("img".equals(fieldName)) {
            instance.img = jsonParser.b((String) null);
        } else if ("imgBanner".equals(fieldName)) {
            instance.imgBanner = jsonParser.b((String) null);
        } else if ("imgGif".equals(fieldName)) {
            instance.imgGif = jsonParser.b((String) null);
        } else if ("imgPreview".equals(fieldName)) {
            instance.imgPreview = jsonParser.b((String) null);
        } else if ("imgPreviewGif".equals(fieldName)) {
            instance.imgPreviewGif = jsonParser.b((String) null);
        } else if ("key".equals(fieldName)) {
            instance.key = jsonParser.b((String) null);
        } else if ("name".equals(fieldName)) {
            instance.name = jsonParser.b((String) null);
        } else if ("text".equals(fieldName)) {
            instance.pkgName = jsonParser.b((String) null);
        } else if ("priority".equals(fieldName)) {
            instance.priority = jsonParser.R();
        } else if ("resPkg".equals(fieldName)) {
            instance.resPkg = jsonParser.b((String) null);
        } else if ("resPkg2".equals(fieldName)) {
            instance.resPkg2 = jsonParser.b((String) null);
        } else if ("type".equals(fieldName)) {
            // type is a string here, unlike the int type field on Launcher.
            instance.type = jsonParser.b((String) null);
        }
    }

    @Override
    public void serialize(LauncherCategoryTheme object, am jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.q();
        }
        if (object.author != null) {
            jsonGenerator.a("author", object.author);
        }
        if (object.country != null) {
            jsonGenerator.a("country", object.country);
        }
        // id and priority are always written; strings are written only when non-null.
        jsonGenerator.a("id", object.id);
        if (object.img != null) {
            jsonGenerator.a("img", object.img);
        }
        if (object.imgBanner != null) {
            jsonGenerator.a("imgBanner", object.imgBanner);
        }
        if (object.imgGif != null) {
            jsonGenerator.a("imgGif", object.imgGif);
        }
        if (object.imgPreview != null) {
            jsonGenerator.a("imgPreview", object.imgPreview);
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
            // Written back under "text", so the key name survives a round trip.
            jsonGenerator.a("text", object.pkgName);
        }
        jsonGenerator.a("priority", object.priority);
        if (object.resPkg != null) {
            jsonGenerator.a("resPkg", object.resPkg);
        }
        if (object.resPkg2 != null) {
            jsonGenerator.a("resPkg2", object.resPkg2);
        }
        if (object.type != null) {
            jsonGenerator.a("type", object.type);
        }
        if (writeStartAndEnd) {
            jsonGenerator.r();
        }
    }
}
