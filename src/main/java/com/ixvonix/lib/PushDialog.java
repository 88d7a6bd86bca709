/*
 * Base dialog for one push message: subclasses build the content view, and this class supplies the
 * shared click handling, analytics and fade animations. setPushMsg must be called before
 * getPushMsg or reportShow is used. handleOpen opens a store page for open type 1 or a web page
 * for type 2, reporting the click for those two types; any other type only shows a toast.
 */
package com.ixvonix.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import com.bralerix.plugin.manager.App;
import com.elrotix.app.model.PushMsgContentElroTixList;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base dialog for showing a push message.
 */
public abstract class PushDialog extends Dialog {
    
    private static final String TAG = "PushDialog"; 
    private PushMsgContentElroTixList pushMsg;
    
    public PushDialog(Context context) {
        super(context);
    }
    
    public PushDialog(Context context, int themeResId) { 
        super(context, themeResId);  
    }
    
    /**
     * create content view
     */
    public abstract View createContentView();
   
    public void setPushMsg(PushMsgContentElroTixList pushMsg) {
        this.pushMsg = pushMsg;
    }
    
     /**
      * A null message does nothing.
      */
     protected void handleOpen(Context context, PushMsgContentElroTixList msg) {
         if(msg != null) {
             switch (msg.getOpen_type()) {
                 case 1:
                     Log.i(TAG, "OPEN_TYPE_MARKET");
                     LaunchHelper.openStore(context, msg.getPkgname(), msg.getReferrer(), "");
                     reportClick(msg);
                     break;
                 case 2:
                     Log.e(TAG, msg.getH5_url());
                     // The pattern matches an &jump=1 parameter, with spaces allowed around the
                     // name and the equals sign; if found it is cut out and the page opens in the
                     // app, so "q?id=7&jump=1" opens "q?id=7". Otherwise the URL goes unchanged to
                     // openInBrowser.
                     String pattern="\\& *jump *= *1";
                     Pattern r = Pattern.compile(pattern);
                     Matcher matcher =r.matcher(msg.getH5_url());
                     if(matcher.find()){
                         LaunchHelper.openWebPageInApp(context, msg.getH5_url().replace(matcher.group(),""));
                     } else {
                         LaunchHelper.openInBrowser(context,msg.getH5_url());
                     }
                     reportClick(msg);
                     break;
                 // Other open types only show a fixed toast text and report no click.
                 default:
                     Toast.makeText(context, "OPEN_TYPE_DEFAULT", Toast.LENGTH_LONG).show();
             }
         }
    }
    
    private void reportClick(PushMsgContentElroTixList msg) {
        Bundle bundle = new Bundle();
        if(msg != null) {
            // String.valueOf turns a null id, title or app name into the text "null" rather than
            // leaving the key out.
            bundle.putString("push_id", String.valueOf(msg.getSmart_cross_id()));
            bundle.putString("app", String.valueOf(msg.getTitle()));
            bundle.putString("app_name", String.valueOf(msg.getApp_name()));
            AnalyticsTracker.track(getAppContext(), "push", "click", "tech", bundle);
            
        }
       
    }
    
    /**
     * Both fades last 500 ms; the caller starts them on a view.
     */
    public Animation createFadeInAnimation() {
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(500);
        fadeIn.setInterpolator(new DecelerateInterpolator());

        return fadeIn;

    }
    
    public Animation createFadeOutAnimation() {
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(500);
        fadeOut.setInterpolator(new AccelerateInterpolator());

        return fadeOut;
    }
    
    protected PushMsgContentElroTixList getPushMsg() {
        return pushMsg;
    }
    
    protected Context getAppContext() {
        return App.getAppContext();
    }
    
    /**
     * getPushMsg() is read before the null check, so this needs setPushMsg with a non-null message
     * first.
     */
    protected void reportShow() {
        Bundle bundle = new Bundle();
        bundle.putString("push_id", String.valueOf(getPushMsg().getSmart_cross_id()));
        if(pushMsg != null) {
            bundle.putString("app", String.valueOf(pushMsg.getTitle()));
            bundle.putString("app_name", String.valueOf(pushMsg.getApp_name()));
        }
        AnalyticsTracker.track(getAppContext(), "push", "show", "tech", bundle);
    }
    
}
