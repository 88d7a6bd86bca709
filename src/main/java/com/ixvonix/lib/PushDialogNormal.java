/*
 * Shows a push message as a dialog: show builds the content, fades it in, reports the show and
 * then displays the dialog. The content shows the message image at its aspect ratio and either the
 * title and description or, when either is empty and the ad SDK is present, a native ad loaded
 * into a frame. The dialog dismisses itself after the message's duration in seconds, on the close
 * button, or after any content click opens the target. Every dismissal fades the content out and
 * releases the ad.
 */
package com.ixvonix.lib;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtetix.lib.views.RatioImageView;

/**
 * Push dialog with image, title, description and an optional native ad.
 */
public class PushDialogNormal extends PushDialog {
    
    public static final String NORMAL_TAG = "PushDialogNormal";
    private View contentView;
    private AdContainer adLoader;
   
    public PushDialogNormal(Activity activity) {
      super(activity);  
    }
    
    public PushDialogNormal(Activity activity, int themeResId) { 
        super(activity, themeResId);  
    }
   
   
    @Override
    public void show() {
        // createContentView sets contentView only when the app context and the message are
        // non-null, so both are needed before show.
        createContentView();
        contentView.startAnimation(createFadeInAnimation());
        
        reportShow();
        super.show();
    }
    
    @Override
    public View createContentView() {
        if(getAppContext() != null && getPushMsg() != null) {
            contentView = LayoutInflater.from(getAppContext()).inflate(
                    R.layout.smart_alert_pupop_window, null);
            setupViews();
            setContentView(contentView); 
            
            // The timer runs on the calling thread's Looper; a duration of 5 dismisses after 5000
            // ms, and 0 runs it at the next turn of the loop.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (contentView != null && getAppContext() != null) {
                        PushDialogNormal.this.dismiss();
                    }
                }
            },getPushMsg().getDuration() * 1000);
            setCanceledOnTouchOutside(false); 
        }
        // Dismissal from any path (timer, close button or content click) runs the exit animation
        // and releases the ad: the dismissed view is detached, so its animation may never end.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                startExitAnimation();
                if (adLoader != null) {
                    adLoader.release();
                }
            }
        });
        // show ignores this return value and works through the contentView field.
        return null; 
    }
    
    private void startExitAnimation() {
        Animation animation = createFadeOutAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
                // nothing to do.
            }

            public void onAnimationRepeat(Animation anim) {
                // nothing to do.
            }

            // Where the fade-out runs to its end, the ad is released again, which is harmless.
            public void onAnimationEnd(Animation arg0) {
                if (adLoader != null) {

                    adLoader.release();


                }
            }
        });

        contentView.startAnimation(animation);
    }
    
    private void setupViews() {
        // 616 x 452 is the default image size; the message's size replaces it only when both sides
        // are positive, and only the ratio is used (616 / 452 is about 1.36).
        float w = 616.0f, h = 452.0f;

        if (getPushMsg().getImpression_url_width() > 0 && getPushMsg().getImpression_url_height() > 0) {
            w = getPushMsg().getImpression_url_width();
            h = getPushMsg().getImpression_url_height();
            Log.i(NORMAL_TAG, "use custom w&h:" + w + "&" + h);
        }

        RatioImageView bg = ((RatioImageView) contentView.findViewById(R.id.alert_background));
        TextView title = ((TextView) contentView.findViewById(R.id.ad_title));
        TextView desc = ((TextView) contentView.findViewById(R.id.ad_description));
        FrameLayout adViewLayout = (FrameLayout) contentView.findViewById(R.id.ad_view_layout);
        View download = contentView.findViewById(R.id.download);
        View jump = contentView.findViewById(R.id.jump);

        if (getAppContext() != null) {
            Glide.with(getAppContext()).load(getPushMsg().getImpression_url()).into(bg);
        }
        Log.e(NORMAL_TAG, "title:" + getPushMsg().getTitle() + "content:" + getPushMsg().getDescription());
        Log.e(NORMAL_TAG, "title is empty:" + TextUtils.isEmpty(getPushMsg().getTitle()));
        Log.e(NORMAL_TAG, "des is empty:" + TextUtils.isEmpty(getPushMsg().getDescription()));
        // check if title & description are empty
        if ((TextUtils.isEmpty(getPushMsg().getTitle()) || TextUtils.isEmpty(getPushMsg().getDescription()))) {
            // With the title or description missing, both texts are hidden, and the ad frame is
            // filled only when the ad SDK is on the classpath.
            if (AdSdkChecker.isFacebookAdAvailable()) {
                // load ad
                adLoader = new FacebookAdLoader(getPushMsg().getSmart_cross_id());
                // attach starts the load and the ad appears once it loads; adLoader is kept so
                // that dismissal can release it.
                adLoader.attach(adViewLayout);
            }
            title.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);
                
        } else {
            // Both texts present: the ad frame is hidden and no ad is loaded.
            title.setText(getPushMsg().getTitle());
            desc.setText(getPushMsg().getDescription());
            adViewLayout.setVisibility(View.GONE);
        }

        // Open type 1 shows the download button and any other type the jump button; both share the
        // same listener.
        if (getPushMsg().getOpen_type() == 1) {
            download.setVisibility(View.VISIBLE);
            jump.setVisibility(View.GONE);
        } else {
            download.setVisibility(View.GONE);
            jump.setVisibility(View.VISIBLE);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // handleOpen reports the click itself, for open types 1 and 2, before the dialog
                // is dismissed.
                handleOpen(getAppContext(), getPushMsg());
                PushDialogNormal.this.dismiss();
            }
        };

        bg.setOnClickListener(listener);
        title.setOnClickListener(listener);
        desc.setOnClickListener(listener);
        download.setOnClickListener(listener);
        jump.setOnClickListener(listener);

        // Close dismisses without reporting a click.
        contentView.findViewById(R.id.alert_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushDialogNormal.this.dismiss();
            }
        });

        // For example, a 1080 x 540 size from the message gives a ratio of 2.0.
        bg.setRatio(w / h);
    }
    
}
