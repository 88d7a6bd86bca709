/*
 * Opens the shared detail screen for a keyboard Theme that is passed as a parcelable extra, with
 * an optional medium.
 */
package com.obtetix.lib.ui;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.obtetix.lib.kika.model.Theme;

/**
 * Detail screen of a keyboard theme.
 */
public class ThemeDetailActivity extends BaseDetailActivity {

    public static Intent newIntent(Context context, Theme theme, @Nullable String medium) {
        // A null medium is still put under the key and reads back as null.
        return new Intent(context, ThemeDetailActivity.class).putExtra(EXTRA_ITEM, theme).putExtra(EXTRA_MEDIUM, medium);
    }

    @Override
    protected void bindItem() {
        Theme theme = getIntent().getParcelableExtra(EXTRA_ITEM);
        // The theme's icon serves as the detail image.
        showItem(ItemType.THEME, theme.pkgName, theme.name, theme.description, theme.icon, theme.url);
    }
}
