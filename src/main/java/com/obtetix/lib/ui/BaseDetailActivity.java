/*
 * Subclasses supply bindItem, which reads the intent and calls showItem. showItem fills the layout
 * and stores the item type, package name and url that every later listener call and the download
 * action use. On creation the layout is set, the item is bound, and each lifecycle listener is
 * told the screen was created and then shown. Start, resume, pause and destroy are reported to the
 * same listeners. A download click notifies each action listener, opens the target, and reports
 * completion only when opening succeeded.
 */
package com.obtetix.lib.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvonix.lib.AdStyle;
import com.ixvonix.lib.AppConstants;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.obtetix.lib.ui.base.BaseActivity;

/**
 * Detail screen of one online item: name, description, preview image and a download button that
 * opens the item's url, else its Play Store listing. Registered listeners hear the screen's
 * lifecycle and the download click (registered through AdStyle); the intent extras go to them
 * as the bundle.
 */
public abstract class BaseDetailActivity extends BaseActivity {

    /**
     * Sent with each listener call so that listeners can tell which kind of item the screen shows.
     */
    public enum ItemType {
        LAUNCHER, THEME, LOCKER, FONT
    }

    public enum ButtonAction {
        DOWNLOAD
    }

    /**
     * Every callback receives the intent extras as its bundle, which is null when the intent has
     * none.
     */
    public interface LifecycleListener {
        void onCreated(@NonNull ItemType itemType, @Nullable String pkgName, @Nullable Bundle bundle);

        void onStarted(@NonNull ItemType itemType, @Nullable String pkgName, @Nullable Bundle bundle);

        void onResumed(@NonNull ItemType itemType, @Nullable String pkgName, @Nullable Bundle bundle);

        /**
         * This screen always reports a null ad tag and the DOWNLOAD action.
         */
        void onShown(@NonNull ItemType itemType, @Nullable String pkgName, @Nullable String adTag, @Nullable ButtonAction buttonAction, @Nullable Bundle bundle);

        void onPaused(@NonNull ItemType itemType, @Nullable String pkgName, @Nullable Bundle bundle);

        void onDestroyed(@NonNull ItemType itemType, @Nullable String pkgName, @Nullable Bundle bundle);
    }

    /**
     * onDownloadClick fires before the target is opened; onActionDone fires only after it opened.
     */
    public interface ActionListener {
        void onDownloadClick(@NonNull ItemType itemType, @Nullable String pkgName, @Nullable Bundle bundle);

        void onActionDone(@NonNull ItemType itemType, @Nullable String pkgName);
    }

    /**
     * Key under which each subclass stores its parcelable item.
     */
    protected static final String EXTRA_ITEM = "extra_item";
    /**
     * Key of the optional medium passed to the Play Store url builder; a missing value reads back
     * as null.
     */
    protected static final String EXTRA_MEDIUM = "extra_medium";

    /**
     * These stay null until showItem runs, and the lifecycle callbacks pass them as they are.
     */
    private ItemType itemType;
    private String pkgName;
    private String url;

    /**
     * Reads the item from the intent and passes it to {@link #showItem}.
     */
    protected abstract void bindItem();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindItem, because showItem looks up its views by id.
        setContentView(R.layout.activity_detail);
        // Binding comes before the listener loop so that onCreated already receives the item type
        // and package name.
        bindItem();
        // The listener list is fetched from AdStyle on every call, so listeners added later still
        // hear later events.
        for (LifecycleListener listener : AdStyle.getLifecycleListeners()) {
            listener.onCreated(itemType, pkgName, getIntent().getExtras());
            listener.onShown(itemType, pkgName, null, ButtonAction.DOWNLOAD, getIntent().getExtras());
        }
    }

    /**
     * Stores the type, package and url for the callbacks, fills the name and description, loads
     * the image with Glide, and wires the download button.
     */
    protected void showItem(ItemType itemType, String pkgName, String name, String description, String image, String url) {
        this.itemType = itemType;
        this.pkgName = pkgName;
        this.url = url;
        ((TextView) findViewById(R.id.detail_name)).setText(name);
        ((TextView) findViewById(R.id.detail_description)).setText(description);
        // The placeholder shows while Glide loads the image, and stays if the load fails.
        Glide.with(this).load(image).placeholder(R.drawable.image_place_holder).into((ImageView) findViewById(R.id.detail_image));
        findViewById(R.id.detail_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadClick();
            }
        });
    }

    /**
     * Listeners hear the click before the url is opened, whether or not opening then succeeds.
     */
    private void onDownloadClick() {
        for (ActionListener listener : AdStyle.getActionListeners()) {
            listener.onDownloadClick(itemType, pkgName, getIntent().getExtras());
        }
        // A non-empty item url wins; a null or empty url falls back to the Play Store url for the
        // package and medium.
        String target = !TextUtils.isEmpty(url) ? url : AppConstants.buildPlayStoreUrl(pkgName, getIntent().getStringExtra(EXTRA_MEDIUM));
        // openUrl reports whether opening worked, and only then is onActionDone sent to each
        // listener.
        if (openUrl(target)) {
            for (ActionListener listener : AdStyle.getActionListeners()) {
                listener.onActionDone(itemType, pkgName);
            }
        }
    }

    @Override
    protected void onStart() {
        // Like resume and pause, the listeners run after the superclass call.
        super.onStart();
        for (LifecycleListener listener : AdStyle.getLifecycleListeners()) {
            listener.onStarted(itemType, pkgName, getIntent().getExtras());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (LifecycleListener listener : AdStyle.getLifecycleListeners()) {
            listener.onResumed(itemType, pkgName, getIntent().getExtras());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (LifecycleListener listener : AdStyle.getLifecycleListeners()) {
            listener.onPaused(itemType, pkgName, getIntent().getExtras());
        }
    }

    @Override
    public void onDestroy() {
        // Listeners hear onDestroyed before super.onDestroy tears the activity down.
        for (LifecycleListener listener : AdStyle.getLifecycleListeners()) {
            listener.onDestroyed(itemType, pkgName, getIntent().getExtras());
        }
        super.onDestroy();
    }
}
