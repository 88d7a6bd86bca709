/*
 * Supplies string settings from Firebase Remote Config. init starts a fetch with a zero cache
 * expiry, so values come from the server rather than a cached copy. When the fetch succeeds, the
 * fetched values are activated, the fetched flag is set, and applyConfig pushes the splash ad id
 * and theme store ids to the ad code. Until then, and after a failed fetch, getString returns null
 * for every key, so callers must handle null.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class FirebaseConfigSource implements ConfigSource {

    private FirebaseRemoteConfig remoteConfig;
    private boolean fetched = false;

    @Override
    public void init(Context context) {

        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings remoteConfigSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setDeveloperModeEnabled(false)
                        .build();

        remoteConfig.setConfigSettings(remoteConfigSettings);

        remoteConfig.fetch(0L)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {

                            remoteConfig.activateFetched();
                            // Set only after activateFetched, so getString never reads values from
                            // before the fetch.
                            fetched = true;

                            applyConfig();
                        } else {

                            // On failure fetched stays false, so getString keeps returning null
                            // for this instance.
                            task.getException().printStackTrace();
                        }
                    }
                });
    }

    @Override
    public String getString(String key) {

        return remoteConfig != null && fetched? remoteConfig.getString(key) : null;
    }

    private void applyConfig() {

        // Resolves the splash ad unit from the admobKeys entry at the Ins_splash ordinal and hands
        // it to AdStyle.
        AdStyle.setSplashAdId(AdManager.resolveAdUnitId(
                AdManager.admobKeys.get(
                        AdEvents.AdPlacement.Ins_splash.ordinal())));

        AdManager.refreshThemeStoreIds(false);
    }
}
