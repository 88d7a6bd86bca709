package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.ixvonix.lib.am;
import com.ixvonix.lib.ao;
import com.ixvonix.lib.ar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps the wrapper. The element mapper is looked up once, when this class is loaded.
 */
public final class LauncherCategoryThemeList$$JsonObjectMapper extends JsonMapper<LauncherCategoryThemeList> {
    private static final JsonMapper<LauncherCategoryTheme> themeMapper = LoganSquare.mapperFor(LauncherCategoryTheme.class);

    @Override
    public LauncherCategoryThemeList parse(ao jsonParser) throws IOException {
        LauncherCategoryThemeList instance = new LauncherCategoryThemeList();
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
            jsonParser.m();
        }
        return instance;
    }

    @Override
    public void parseField(LauncherCategoryThemeList instance, String fieldName, ao jsonParser) throws IOException {
        if ("launcherList".equals(fieldName)) {
            // A value that is not an array, for example null, sets the list to null.
            if (jsonParser.o() == ar.START_ARRAY) {
                ArrayList<LauncherCategoryTheme> list = new ArrayList<>();
                while (jsonParser.h() != ar.END_ARRAY) {
                    // Elements that are not objects are parsed as null and still added to the
                    // list.
                    LauncherCategoryTheme item = themeMapper.parse(jsonParser);
                    list.add(item);
                }
                instance.launcher_list = list;
                return;
            }
            instance.launcher_list = null;
        }
    }

    @Override
    public void serialize(LauncherCategoryThemeList object, am jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.q();
        }
        List<LauncherCategoryTheme> lslist = object.launcher_list;
        if (lslist != null) {
            jsonGenerator.a("launcherList");
            jsonGenerator.o();
            for (LauncherCategoryTheme lsobject : lslist) {
                // Null elements are skipped on output, so a later parse gives a shorter list.
                if (lsobject != null) {
                    themeMapper.serialize(lsobject, jsonGenerator, true);
                }
            }
            jsonGenerator.p();
        }
        if (writeStartAndEnd) {
            jsonGenerator.r();
        }
    }
}
