package com.ixvonix.lib;

/**
 * The ad placements and networks. Placement ordinals key AdManager's admobKeys and adUnits.
 */
public class AdEvents {

    /**
     * The label is the remote-config switch of the placement; null means always enabled.
     */
    public enum AdPlacement {
        /**
         * Ordinals key admobKeys and adUnits, so reordering or inserting constants shifts those
         * keys.
         */
        Ins_splash(null),
        Ins_splash_default(null),
        Ins_active(null),
        Ins_back(null),
        Banner_main(null),
        /**
         * Both Apply placements share one switch, so turning it off disables both.
         */
        Native_Apply(FirebaseRemoteConfigManager.APPLY_AD_ENABLE_KEY),
        Native_Apply_Default(FirebaseRemoteConfigManager.APPLY_AD_ENABLE_KEY),
        Native_Detail(null),
        Native_Detail_Default(null),
        Native_Detail_Theme_Store(null),
        Native_recommend(null),
        Native_back(null),
        Native_home(null),
        Native_locker(null);

        private final String label;

        AdPlacement(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    public enum AdNetwork {
        Facebook,
        Admob
    }
}
