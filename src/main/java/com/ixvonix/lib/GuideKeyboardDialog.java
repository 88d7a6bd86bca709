/*
 * Builds and shows a dialog with two Glide-loaded images and ok, not-now and close buttons. Each
 * button press, and the dialog being shown, is forwarded to one GuideDialogListener. Tapping the
 * top image ten times fetches the Firebase instance ID token through a shared background thread
 * and copies it to the clipboard. show always replaces any open dialog with a freshly built one
 * and returns true, and cancelling the dialog logs an event.
 */
package com.ixvonix.lib;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.bralerix.plugin.manager.App;

public class GuideKeyboardDialog {

    private static final int CLICK_THRESHOLD = 10;

    // 用于把 token 复制到剪贴板的后台线程
    static HandlerThread clipThread = new HandlerThread("clip thread");
    /**
     * The handler is bound to the thread's looper once, in the static block. Every dialog
     * therefore posts to the same thread, which is never quit.
     */
    static Handler clipHandler;
    static {
        clipThread.start();
        clipHandler = new Handler(clipThread.getLooper());
    }
    private Dialog dialog;

    private ImageView topImage;
    private ImageView backgroundImage;
    /**
     * The tap counter lives on the instance and is never reset. It keeps counting across dialogs
     * built by the same object, and every tap from the tenth onward posts another copy task.
     */
    private int clickCount = 0;

    private View.OnClickListener buttonClickListener =
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_ok:
                            // Each button only notifies the listener; the dialog stays open unless
                            // the listener dismisses it.
                            if(listener!=null){
                                listener.onOk();
                            }
                            break;
                        case R.id.btn_not:
                            if(listener!=null){
                                listener.onNotNow();
                            }
                            break;
                        case R.id.ic_delete:
                            if(listener!=null){
                                listener.onDelete();
                            }
                        default:
                            break;

                    }
                }
            };

    public interface GuideDialogListener{

        void onShown();
        void onOk();
        void onNotNow();
        void onDelete();
    }

    private GuideDialogListener listener;

    public  GuideKeyboardDialog(GuideDialogListener listener){

        this.listener = listener;
    }
    private Dialog createDialog(Context context) {
        // create the dialog
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        View contentView =
                LayoutInflater.from(context).inflate(R.layout.dialog_guide_to_keyboard, null, false);
        dialog.setContentView(contentView);
        this.dialog = dialog;

        backgroundImage = contentView.findViewById(R.id.back_background);
        topImage = contentView.findViewById(R.id.back_top);

        try {
            // Each image load catches and logs its own failure, so one failed image still lets the
            // other load and the dialog build.
            Glide.with(context)
                    .load(R.drawable.back_background)
                    .into(backgroundImage);
        } catch (Exception e) {

            e.printStackTrace();
        }

        try {
            Glide.with(context)
                    .load(R.drawable.back_top)
                    .into(topImage);
        } catch (Exception e) {

            e.printStackTrace();
        }


        View btnOk = contentView.findViewById(R.id.btn_ok);
        TextView btnNot = contentView.findViewById(R.id.btn_not);
        View btnDel =contentView.findViewById(R.id.ic_delete);

        // The views are not null-checked before listeners are attached, so the layout must contain
        // all three ids.
        if(buttonClickListener!=null){
            btnOk.setOnClickListener(buttonClickListener);
            btnNot.setOnClickListener(buttonClickListener);
            btnDel.setOnClickListener(buttonClickListener);
        }

        if(null!=topImage){
            topImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Because of the pre-increment, the tenth tap is the first to pass: with
                    // CLICK_THRESHOLD 10, taps 1 to 9 do nothing.
                    if(CLICK_THRESHOLD<=++clickCount){
                        Context viewContext = null;
                        if(null!=view){
                            viewContext = view.getContext();
                        }
                        if(null!=viewContext){
                            final Context finalContext = viewContext;
                            Runnable copyTokenTask = new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        // getInstanceId is asynchronous. The background thread
                                        // only starts the request, and the completion listener
                                        // runs later, on the main thread by default for Task
                                        // listeners.
                                        FirebaseInstanceId.getInstance().getInstanceId()
                                                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                                        // A failed lookup copies nothing and reports
                                                        // nothing.
                                                        if (!task.isSuccessful()){
                                                            return;
                                                        }

                                                        String token = task.getResult().getToken();

                                                        ClipboardManager clip = (ClipboardManager) finalContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                        // The clip label is empty; only the token text is
                                                        // used.
                                                        ClipData clipData = ClipData.newPlainText("",token);
                                                        clip.setPrimaryClip(clipData);

                                                    }
                                                });
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            };
                            clipHandler.post(copyTokenTask);
                        }
                    }
                }
            });

        }

        return dialog;
    }

    public boolean show(Context context, DialogInterface.OnDismissListener dismissListener) {
        // Dismissing the old dialog before building a new one keeps at most one visible per
        // instance; createDialog also overwrites the field.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = createDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        // A null dismiss listener is skipped, and the fresh dialog then has none.
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialogInterface) {
                // Cancel logging uses the app-wide context rather than the context passed to show.
                EventLogger.logEvent(App.getAppContext(), "back_dialog_cancel");
            }
        });

        dialog.show();
        if(listener!=null){

            listener.onShown();
        }
        return true;
    }



    /**
     * Closes the dialog from the last show. The field is kept afterwards, so a later show calls
     * dismiss on it again.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
