/*
 * Copies a Recommend into a new Launcher field by field. Only image is renamed, becoming icon; the
 * other seven fields keep their names, and the source is left unchanged.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;

import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.Recommend;

public class LauncherConverter {

    @NonNull
    public static Launcher toLauncher(@NonNull Recommend recommend) {
        Launcher launcher = new Launcher();
        launcher.key = recommend.key;
        launcher.name = recommend.name;
        launcher.description = recommend.description;
        launcher.icon = recommend.image;
        launcher.url = recommend.url;
        launcher.pkgName = recommend.pkgName;
        launcher.subScript = recommend.subScript;
        launcher.imgGif = recommend.imgGif;
        return launcher;
    }
}
