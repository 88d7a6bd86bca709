package com.obtetix.lib.ui;

import android.content.Context;
import android.content.Intent;

import com.obtetix.lib.kika.model.Launcher;

/**
 * Detail screen of a launcher theme. Source and campaign ref travel in the extras that the
 * listeners receive; the medium goes into the Play Store referrer.
 */
public class LauncherDetailActivity extends BaseDetailActivity {

    /**
     * Collects the extras first; the target class is set only in build, once a Context is at hand.
     */
    public static class Builder {
        private final Intent intent = new Intent();

        public Builder setLauncher(Launcher launcher) {
            intent.putExtra(EXTRA_ITEM, launcher);
            return this;
        }

        public Builder setSource(String source) {
            // Read only by listeners, through the extras bundle.
            intent.putExtra("extra_source", source);
            return this;
        }

        public Builder setMedium(String medium) {
            intent.putExtra(EXTRA_MEDIUM, medium);
            return this;
        }

        public Builder setCampaignRef(String campaignRef) {
            intent.putExtra("extra_campaign_ref", campaignRef);
            return this;
        }

        /**
         * Returns the builder's own Intent, not a copy, so later setter calls change an Intent
         * already built.
         */
        public Intent build(Context context) {
            return intent.setClass(context, LauncherDetailActivity.class);
        }
    }

    @Override
    protected void bindItem() {
        // The intent must carry a Launcher under EXTRA_ITEM, as setLauncher stores it.
        Launcher launcher = getIntent().getParcelableExtra(EXTRA_ITEM);
        showItem(ItemType.LAUNCHER, launcher.pkgName, launcher.name, launcher.description, launcher.icon, launcher.url);
    }
}
