/*
 * Opens the shared detail screen for a Locker that is passed as a parcelable extra, with an
 * optional medium.
 */
package com.obtetix.lib.ui;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.obtetix.lib.kika.model.Locker;

/**
 * Detail screen of a locker.
 */
public class LockerDetailActivity extends BaseDetailActivity {

    public static Intent newIntent(Context context, Locker locker, @Nullable String medium) {
        // A null medium is still put under the key and reads back as null.
        return new Intent(context, LockerDetailActivity.class).putExtra(EXTRA_ITEM, locker).putExtra(EXTRA_MEDIUM, medium);
    }

    @Override
    protected void bindItem() {
        Locker locker = getIntent().getParcelableExtra(EXTRA_ITEM);
        // The locker's icon serves as the detail image.
        showItem(ItemType.LOCKER, locker.pkgName, locker.name, locker.description, locker.icon, locker.url);
    }
}
