package com.ixvonix.lib;

import com.bralerix.plugin.manager.App;

import java.util.Map;

/**
 * Store of the install referrer: PlayCampaignReceiver writes it once per install and the install
 * guide reads it to pick the launcher package whose channel the referrer names.
 */
public class InstallChannelManager {
    private static final String KEY_INSTALL_REFERRER = "pref_key_install_referrer";
    private static final InstallChannelManager instance = new InstallChannelManager();

    public static InstallChannelManager getInstance() {
        return instance;
    }

    /**
     * Keeps the decoded referrer; its parsed parameters are logged by the caller.
     */
    public void reportInstallChannel(String refer, Map<String, String> params) {
        AppPrefs.setString(App.getAppContext(), KEY_INSTALL_REFERRER, refer);
    }

    /**
     * The stored referrer, or "" when none was received.
     */
    public String getReferrer() {
        // Callers get "" instead of null, so no null check is needed.
        return AppPrefs.getString(App.getAppContext(), KEY_INSTALL_REFERRER, "");
    }
}
