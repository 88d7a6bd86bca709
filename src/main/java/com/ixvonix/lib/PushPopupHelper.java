/*
 * Shows a push message as a popup inside the host layout rather than as a dialog. showPopup finds
 * a RelativeLayout named elrotix_container in the given view, fills a popup view through
 * bindPopupContent, fades it in over a tinted background and reports the show. After the message's
 * duration a fade-out runs, and when it ends the container is emptied, made transparent and
 * detached from its parent, and sharedAd is destroyed if set. Content clicks open the target
 * through handleOpenType and report a click; the close button only empties the container and
 * clears its tint.
 */
package com.ixvonix.lib;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.elrotix.app.model.PushMsgContentElroTixList;
import com.obtetix.lib.views.RatioImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PUSH消息显示的公共控件操作
 * 
 * 
 */
public class PushPopupHelper {

    static int displayCount = 0;
    
    /**
     * Shows the push popup inside the view's elrotix_container and removes it again after
     * data.getDuration() seconds; a duration of 0 schedules the removal at once.
     */
    public static void showPopup(final Activity context, final PushMsgContentElroTixList data, View view) {
        // Nothing happens for a null message or view.
        if (data == null) {
            return;
        }

        if (view == null) {
            return;
        }

        // The container id, resources and tint come from the view's context, while the popup is
        // inflated from the activity.
        Context appContext = view.getContext();

        // Find the container that hosts the popup
        final RelativeLayout container = (RelativeLayout) view.findViewById(
                appContext.getResources().getIdentifier("elrotix_container", "id", appContext.getPackageName()));

        // The id is resolved by name at runtime, so a host layout without elrotix_container
        // makes this a silent no-op.
        if (container == null) {
            return;
        }
        final View popupWindowView = LayoutInflater.from(context)
                .inflate(R.layout.smart_alert_pupop_window, null);

        // Content is bound first; bindPopupContent also wires the close button to this container.
        bindPopupContent(data, popupWindowView, context, container);

        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(500);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        popupWindowView.startAnimation(fadeIn);

        // Add the pop up view to the container
        container.removeAllViews();
        // Earlier content is cleared so only one popup shows at a time, and the container is made
        // non-clickable so it does not consume taps itself.
        container.setClickable(false);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: in a 1080 px wide container the popup is 1000 px wide and
        // centred.
        params.setMargins(40, 40, 40, 40);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(popupWindowView, params);
        container.setBackgroundColor(appContext.getResources().getColor(R.color.popup_window_bg));
        // Report push show
        Bundle bundle = new Bundle();
        // The show report carries scenario normal and, unlike the click report, no title.
        bundle.putString("push_id", String.valueOf(data.getSmart_cross_id()));
        bundle.putString("app_name", String.valueOf(data.getApp_name()));
        bundle.putString("scenario", "normal");
        AnalyticsTracker.track(appContext, "push", "show", "tech", bundle);

        // Fade out and remove the popup after the configured duration
        new Handler().postDelayed(new Runnable() {
            // Runs on the Looper of the thread that called showPopup, duration x 1000 ms later; a
            // duration of 3 gives 3000 ms.
            public void run() {
                if(popupWindowView!=null&&container!=null){
                    Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                    fadeOut.setDuration(500);
                    fadeOut.setInterpolator(new AccelerateInterpolator());
        
                    fadeOut.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation arg0) {
                            // nothing to do.
                        }
        
                        public void onAnimationRepeat(Animation anim) {
                            // nothing to do.
                        }
        
                        // When the fade-out ends, the popup is cleared, the tint removed, sharedAd
                        // destroyed if set, and the container taken out of its parent, so a later
                        // showPopup on the same view no longer finds elrotix_container and returns
                        // early.
                        public void onAnimationEnd(Animation arg0) {
                            if (container != null) {
                                container.removeAllViews();
                                container.setBackgroundColor(appContext.getResources()
                                        .getColor(android.R.color.transparent));
                                if (sharedAd != null) {
                                    sharedAd.destroy();
                                }

                                ViewParent parent = container.getParent();
                                if (parent != null) {
                                    ((ViewGroup) parent).removeView(container);
                                }
                            }
                        }
                    });
        
                    if (popupWindowView != null) {
                        popupWindowView.startAnimation(fadeOut);
                    } else {
                        if (container != null) {
                            container.removeAllViews();
                            container.setBackgroundColor(appContext.getResources()
                                    .getColor(android.R.color.transparent));
                            if (sharedAd != null) {
                                sharedAd.destroy();
                            }

                            ViewParent parent = container.getParent();
                            if (parent != null) {
                                ((ViewGroup) parent).removeView(container);
                            }
                        }
                    }
                }
            }
        },(data.getDuration()* 1000));
    }

    /**
     * Only read in this class: it is destroyed, if set, each time a popup's fade-out ends.
     */
    public static NativeAd sharedAd;
    
    public static void bindPopupContent(final PushMsgContentElroTixList data, View popupWindowView,
            final Activity context, final ViewGroup container) {
        context.getWindowManager().getDefaultDisplay().getSize(new Point());

        float w = 616.0f, h = 452.0f;

        // A positive width from the message replaces both default sides (616 x 452); only their
        // ratio reaches the image view.
        if (data.getImpression_url_width() > 0) {
            w = data.getImpression_url_width();
            h = data.getImpression_url_height();
        }

        float ratio = w / h;
        RatioImageView bg = ((RatioImageView) popupWindowView.findViewById(R.id.alert_background));
        TextView title = ((TextView) popupWindowView.findViewById(R.id.ad_title));
        TextView desc = ((TextView) popupWindowView.findViewById(R.id.ad_description));
        View download = popupWindowView.findViewById(R.id.download);
        View jump = popupWindowView.findViewById(R.id.jump);

        Glide.with(context).load(data.getImpression_url()).into(bg);

        // An empty title or description hides that view; unlike PushDialogNormal, no ad fills the
        // space.
        if (!TextUtils.isEmpty(data.getTitle())) {
            title.setText(data.getTitle());
        } else {
            title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getDescription())) {
            desc.setText(data.getDescription());
        } else {
            desc.setVisibility(View.GONE);
        }

        // Open type 1 shows the download button, any other type the jump button.
        if (data.getOpen_type() == 1) {
            download.setVisibility(View.VISIBLE);
            jump.setVisibility(View.GONE);
        } else {
            download.setVisibility(View.GONE);
            jump.setVisibility(View.VISIBLE);
        }

        // Clicks open the target with the message's own referrer, since null is passed, then
        // report with scenario normal; the popup stays up until its timer or the close button
        // removes it.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOpenType(context, data, null);
                Bundle bundle = new Bundle();
                if (data != null) {
                    bundle.putString("push_id", String.valueOf(data.getSmart_cross_id()));
                    bundle.putString("app", String.valueOf(data.getTitle()));
                    bundle.putString("app_name", String.valueOf(data.getApp_name()));
                    bundle.putString("scenario", "normal");
                    AnalyticsTracker.track(context, "push", "click", "tech", bundle);
                }

            }
        };

        bg.setOnClickListener(listener);
        title.setOnClickListener(listener);
        desc.setOnClickListener(listener);
        download.setOnClickListener(listener);
        jump.setOnClickListener(listener);

        // Close empties the container and clears its tint but leaves the container in its parent,
        // unlike the timed removal.
        popupWindowView.findViewById(R.id.alert_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeAllViews();
                container.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }
        });

        bg.setRatio(ratio);
    }

    /**
     * Same dispatch as PushDialog.handleOpen but without reporting; a non-null referrer overrides
     * the message's own, and data must not be null.
     */
    public static void handleOpenType(Context c, PushMsgContentElroTixList data, String referrer) {
        switch (data.getOpen_type()) {
        // Listing default first changes nothing: it catches only types other than 1 and 2, and
        // each case ends in break.
        default:
            Toast.makeText(c, "OPEN_TYPE_DEFAULT", Toast.LENGTH_LONG).show();
            break;
        case 1:
            LaunchHelper.openStore(c, data.getPkgname(), (referrer == null) ? data.getReferrer() : referrer , "");
            break;
        case 2:
            // The &jump=1 parameter, with spaces allowed around the name and the equals sign, is
            // cut out before the page opens in the app, so "p?a=1&jump = 1" opens "p?a=1"; without
            // it the URL goes unchanged to openInBrowser.
            String pattern="\\& *jump *= *1";
            Pattern r = Pattern.compile(pattern);
            Matcher matcher =r.matcher(data.getH5_url());
            if(matcher.find()){
                LaunchHelper.openWebPageInApp(c, data.getH5_url().replace(matcher.group(),""));
            } else {
                LaunchHelper.openInBrowser(c,data.getH5_url());
            }
            break;
        }
    }
}
