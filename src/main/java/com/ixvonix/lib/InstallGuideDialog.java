/*
 * Shows a modal guide dialog that promotes installing the main program and reports the user's
 * choice to a DialogActionListener. Each show call builds a new dialog from a layout with
 * createDialog, shows it and then calls onShown. A tap on the content area or the OK button calls
 * onInstallClick, and a tap on the delete icon calls onCloseClick. Each tap also logs an analytics
 * page event. None of these taps closes the dialog by itself, so the listener or a caller of
 * dismiss must close it.
 */
package com.ixvonix.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.bralerix.plugin.manager.App;

public class InstallGuideDialog {

    static HandlerThread workerThread = new HandlerThread("clip thread");

    static Handler workerHandler;

    static {
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    /**
     * Holds the most recent dialog. show replaces it, and dismiss does not clear it.
     */
    private Dialog dialog;

    private ImageView backImage;

    /** 确认或取消按钮的点击监听器 */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The container and the OK button share one branch, so a tap anywhere on the content
            // counts as an install click. The event is logged even when no listener is set.
            switch (v.getId()) {
                case R.id.btn_ok:
                case R.id.container:
                    if (actionListener != null)
                        actionListener.onInstallClick();
                    EventLogger.logPageEvent(App.getAppContext(), "ThemeStoreActivity", "theme_dialog",
                        "click", null);
                    break;
                case R.id.ic_delete:
                    if (actionListener != null)
                        actionListener.onCloseClick();
                    EventLogger.logPageEvent(App.getAppContext(), "ThemeStoreActivity",
                        "theme_dialog_cancel", "click", null);
                    break;
                default:
                    break;
            }
        }
    };

    public interface DialogActionListener {
        void onShown();

        void onInstallClick();

        void onCloseClick();
    }

    /**
     * May be null. Every callback site checks it, so with a null listener the dialog still shows
     * and clicks are still logged.
     */
    private DialogActionListener actionListener;

    public InstallGuideDialog(DialogActionListener l) {
        this.actionListener = l;
    }

    /**
     * Inflates the guide layout into a dialog with the custom style and dims the background to
     * half opacity. It then starts loading the guide picture, wires all three click targets to
     * clickListener and sets the promo text. It also stores the dialog in the field, which show
     * then assigns again with the same value.
     */
    private Dialog createDialog(final Context context) {
        //使用自定义对话框样式
        dialog = new Dialog(context, R.style.MyDialog);
        View dialogView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_theme_store_guide_to_install, null);
        dialog.setContentView(dialogView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(0.5f);
        }
        backImage = dialogView.findViewById(R.id.back_top);
        // A failed image load is only printed, so the dialog still opens without the picture.
        try {
            //加载引导图片
            Glide.with(context).load(R.drawable.theme_store_guide_to_install).into(backImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //为控件设置事件监听
        View containerView = dialogView.findViewById(R.id.container);
        View btnOk = dialogView.findViewById(R.id.btn_ok);
        View btnCancel = dialogView.findViewById(R.id.ic_delete);
        if (clickListener != null) {
            containerView.setOnClickListener(clickListener);
            btnOk.setOnClickListener(clickListener);
            btnCancel.setOnClickListener(clickListener);
        }
        TextView tvGet = dialogView.findViewById(R.id.text_get_launcher);
        tvGet.setText(context.getString(R.string.dialog_get_main_program));

        return dialog;
    }

    /** 显示对话框 */
    public boolean show(Context context, DialogInterface.OnDismissListener dismissListener) {

        // Closes a dialog left over from an earlier call, so one instance never stacks two guide
        // dialogs.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = createDialog(context);

        //点击对话框外部时取消对话框
        dialog.setCanceledOnTouchOutside(true);

        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }

        //设置事件监听
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        // onShown runs only after the dialog has been asked to display. The method returns true in
        // every case.
        dialog.show();
        if (actionListener != null) {
            actionListener.onShown();
        }

        return true;
    }

    /** 关闭对话框 */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
