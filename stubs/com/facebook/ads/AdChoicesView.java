/*
 * Stand-in for com.facebook.ads.AdChoicesView of the Facebook Audience Network SDK: the small
 * "AdChoices" label of an ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdChoicesView extends RelativeLayout {

    /**
     * The ad and the expandable flag are ignored; the label has no click, unlike the SDK's.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        TextView label = new TextView(context);
        label.setText("AdChoices");
        label.setTextSize(10);
        addView(label);
    }
}
