package com.ixvonix.lib;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

/**
 * Popup that offers a package to install; install opens its Play listing with the source as the
 * referrer's medium.
 */
public class RecommendPopup {

    /**
     * The callback sees onPrepare before the dialog is built and onShow after it is shown. On
     * dismissal, whether by cancel, install or back, it sees onDismiss and then onRelease. A null
     * callback is allowed.
     */
    public static void show(final String pkgName, final Activity activity, final String source, @Nullable final PopupCallback callback) {
        if (callback != null) {
            callback.onPrepare();
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_get_main_program)
                .setMessage(pkgName)
                .setPositiveButton(R.string.detail_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The popup's source becomes the utm_medium of the Play link, and the
                        // click is recorded first; the dialog closes after the button, so the
                        // dismiss callbacks follow.
                        Preferences.logInstall(activity, pkgName, AdStyle.getInstance(), source);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismiss();
                    callback.onRelease();
                }
            }
        });
        dialog.show();
        if (callback != null) {
            callback.onShow();
        }
    }
}
