/*
 * Opens the shared detail screen for a FlipFont that is passed as a parcelable extra, with an
 * optional medium.
 */
package com.obtetix.lib.ui;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.obtetix.lib.kika.model.FlipFont;

/**
 * Detail screen of a font.
 */
public class FontDetailActivity extends BaseDetailActivity {

    public static Intent createIntent(Context context, FlipFont font, @Nullable String medium) {
        // A null medium is still put under the key and reads back as null.
        return new Intent(context, FontDetailActivity.class).putExtra(EXTRA_ITEM, font).putExtra(EXTRA_MEDIUM, medium);
    }

    @Override
    protected void bindItem() {
        FlipFont font = getIntent().getParcelableExtra(EXTRA_ITEM);
        // The font's icon serves as the detail image.
        showItem(ItemType.FONT, font.pkgName, font.name, font.description, font.icon, font.url);
    }
}
