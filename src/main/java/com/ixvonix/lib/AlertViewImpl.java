/*
 * Builds a dialog from the smart_alert_pupop_window layout and attaches caller listeners to its
 * download view, its close view and its dismissal. build must run first: before it, dialog and the
 * views are null, so the setters and show do nothing and nothing is kept for later.
 */
package com.ixvonix.lib;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

/**
 * Alert Dialog view impl.
 */
public class AlertViewImpl implements AlertView {

    /**
     * The context the dialog is built in.
     */
    private Context context;

    public AlertViewImpl(Context context) {
        this.context = context;
    }

    /**
     * AlertDialog
     */
    private Dialog dialog;

    /**
     * 整个弹窗中view的最上层
     */
    private View rootView;

    /**
     * 下载按钮
     */
    private View downloadView;

    /**
     * 关闭按钮
     */
    private View closeView;

    /**
     * 背景图
     */
    private ImageView backgroundView;

    @Override
    public void setDownloadListener(final View.OnClickListener clickListener) {
        // The listener goes only onto a view that already exists; one passed before build is
        // dropped, not remembered.
        if (downloadView != null) {
            downloadView.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setCloseListener(final View.OnClickListener clickListener) {
        if (closeView != null) {
            closeView.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setBackgroundListener(final View.OnClickListener clickListener) {

    }

    @Override
    public void setDismissListener(final DialogInterface.OnDismissListener dismissListener) {
        if (dialog != null) {
            dialog.setOnDismissListener(dismissListener);
        }
    }

    @Override
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void build() {
        // Each call makes a new dialog and view tree, so listeners from an earlier build must be
        // set again.
        dialog = new Dialog(context, R.style.smartAlertDialog);
        rootView = LayoutInflater.from(context).inflate(R.layout.smart_alert_pupop_window, null);
        dialog.setContentView(rootView);
        downloadView = rootView.findViewById(R.id.download);
        closeView = rootView.findViewById(R.id.alert_close);
        backgroundView = rootView.findViewById(R.id.alert_background);
        // With both flags off, neither a back press nor a touch outside the window closes the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * 复位
     */
    public void reset() {

    }
}
