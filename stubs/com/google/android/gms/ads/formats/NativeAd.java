/*
 * Stand-in for com.google.android.gms.ads.formats.NativeAd of the Google Mobile Ads (AdMob) SDK:
 * a loaded native ad with its headline, body, call to action and plain coloured images. It keeps
 * the load's listener, which the ad views tell of impression and clicks.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }

    /** A plain coloured image; its uri names the colour. */
    static class ColorImage extends Image {
        private final int color;

        ColorImage(int color) {
            this.color = color;
        }

        @Override
        public Drawable getDrawable() {
            ColorDrawable drawable = new ColorDrawable(color);
            drawable.setBounds(0, 0, 96, 96);
            return drawable;
        }

        @Override
        public Uri getUri() {
            return Uri.parse("color://" + Integer.toHexString(color));
        }
    }

    final Context context;
    final String adUnitId;
    final AdListener adListener;
    boolean destroyed;

    NativeAd(Context context, String adUnitId, AdListener adListener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public CharSequence getHeadline() {
        return "Ad · " + adUnitId;
    }

    public CharSequence getBody() {
        return "An ad served for " + adUnitId;
    }

    public CharSequence getCallToAction() {
        return "Install";
    }

    /** A colour picked from the ad unit id, so each unit's ad looks its own. */
    int color() {
        return 0xff000000 | (adUnitId == null ? 0x4caf50 : adUnitId.hashCode() & 0x7f7f7f);
    }

    public void destroy() {
        destroyed = true;
    }

    void reportImpression() {
        if (adListener != null && !destroyed) {
            adListener.onAdImpression();
        }
    }

    void reportClick() {
        if (adListener != null && !destroyed) {
            adListener.onAdClicked();
            adListener.onAdOpened();
            adListener.onAdLeftApplication();
        }
    }
}
